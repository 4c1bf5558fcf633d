package veltevan.vds;

import veltevan.DesktopFrame;

/**
 * The status tool of a storage frame, kept with the desktop it reports to.
 */
public class VdsStatus {
    DesktopFrame desk;

    public VdsStatus(DesktopFrame desk) {
        this.desk = desk;
    }
}

package autoraidclass.vds;

import autoraidclass.data.VdsDrive;
import autoraidclass.data.VdsLun;
import autoraidclass.data.VdsSubSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for one subsystem of the storage host with its drives and LUNs. drives and luns are
 * what the last refresh read.
 */
public class VdsSystem {
    VdsMain main;
    public VdsSubSystem subs;
    public ArrayList drives;
    public ArrayList luns;
    ArrayList allDrives = new ArrayList();
    ArrayList allLuns = new ArrayList();

    VdsSystem(VdsMain main, Properties desc, String key) throws VdsException {
        this.main = main;
        subs = new VdsSubSystem(desc.getProperty(key).split(","));
        String[] sizes = desc.getProperty(key + ".drives").split(",");
        for (int i = 0; i < sizes.length; i++) {
            allDrives.add(new VdsDrive(i, Long.parseLong(sizes[i]), subs.name + "-D" + i,
                    subs.bus));
        }
        String[] luns = desc.getProperty(key + ".luns").split(",");
        for (int i = 0; i < luns.length; i++) {
            String[] lun = luns[i].split(":");
            ArrayList used = new ArrayList();
            String[] index = lun[1].split("\\+");
            for (int j = 0; j < index.length; j++) {
                used.add(allDrives.get(Integer.parseInt(index[j])));
            }
            allLuns.add(new VdsLun(i, lun[0], subs.name + "-L" + i, used));
        }
        refreshProvider();
        refresh();
    }

    public void refreshProvider() throws VdsException {
        main.check();
        drives = new ArrayList(allDrives);
    }

    public void refresh() throws VdsException {
        main.check();
        luns = new ArrayList(allLuns);
    }

    /** Makes a LUN from the given drives of this subsystem. */
    public void createLun(String name, List drives) throws VdsException {
        main.check();
        allLuns.add(new VdsLun(allLuns.size(), name, subs.name + "-L" + allLuns.size(), drives));
        main.agent.log("LUN " + name + " created on " + subs.name);
    }

    public String toString() {
        return subs.name;
    }
}

package autoraidclass.data;

import java.util.Arrays;
import java.util.Vector;

/**
 * Stand-in for a run of a disk: free space, or a partition with its file system (0: none,
 * 1 FAT, 2 FAT32, 3 NTFS) and label. A formatted partition is a volume.
 */
public class VdsDiskExtent {
    static final String[] FILE_SYSTEMS = {"RAW", "FAT", "FAT32", "NTFS"};
    public VdsDisk disk;
    public long offset;
    public long size;
    public boolean partition;
    public int fileSystem;
    public String label = "";

    public VdsDiskExtent(VdsDisk disk, long offset, long size) {
        this.disk = disk;
        this.offset = offset;
        this.size = size;
    }

    public long getOffset() {
        return offset;
    }

    public long getSize() {
        return size;
    }

    /** Cells in the order of the frame's extent columns. */
    public Vector toTableVector() {
        return new Vector(Arrays.asList(new Object[] {String.valueOf(size),
            partition ? "Partition " + label : "Free"}));
    }

    /** Cells in the order of the frame's volume columns. */
    public Vector toVolumeVector(int index) {
        return new Vector(Arrays.asList(new Object[] {String.valueOf(index), label,
            String.valueOf(size), FILE_SYSTEMS[fileSystem], "Online", String.valueOf(disk.flag),
            "Healthy", "Mounted"}));
    }
}

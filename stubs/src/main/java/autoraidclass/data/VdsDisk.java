package autoraidclass.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * Stand-in for a disk of the storage host: its style (1 MBR, 2 GPT), pack, flags and extents;
 * sizes in MB.
 */
public class VdsDisk {
    static final String[] FLAGS = {"ReadOnly", "Hidden", "NoAutoMount"};
    public int index;
    public String bus;
    public int style;
    public int flag;
    public long size;
    public VdsPack pack;
    public ArrayList extents = new ArrayList();

    public int getFlag() {
        return flag;
    }

    public static int getFlagValueByString(String name) {
        return 1 << Arrays.asList(FLAGS).indexOf(name);
    }

    public static Vector getAvailableFlag() {
        return new Vector(Arrays.asList(FLAGS));
    }

    /** Cells in the order of the frame's disk columns. */
    public Vector toTableVector() {
        return new Vector(Arrays.asList(new Object[] {String.valueOf(index),
            (style == 1 ? "MBR " : "GPT ") + pack.provider, String.valueOf(size), "Online",
            String.valueOf(flag), "512", "63", bus}));
    }
}

package autoraidclass.data;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for a LUN made of drives of one subsystem; its size is theirs together.
 */
public class VdsLun {
    public int index;
    public String name;
    public long size;
    String id;
    String type;

    public VdsLun(int index, String name, String id, List drives) {
        this.index = index;
        this.name = name;
        this.id = id;
        for (int i = 0; i < drives.size(); i++) {
            size += ((VdsDrive) drives.get(i)).size;
        }
        type = drives.size() > 1 ? "Stripe" : "Simple";
    }

    /** Cells in the order of the frame's LUN columns. */
    public Vector toTableVector() {
        return new Vector(Arrays.asList(new Object[] {String.valueOf(index), name, id,
            String.valueOf(size), "Online", "Healthy", "0", type, "Ready", "0%"}));
    }
}

package autoraidclass.data;

import java.util.Arrays;
import java.util.Vector;

/**
 * Stand-in for a physical drive of a subsystem; size in GB.
 */
public class VdsDrive {
    public int index;
    public long size;
    String id;
    String bus;

    public VdsDrive(int index, long size, String id, String bus) {
        this.index = index;
        this.size = size;
        this.id = id;
        this.bus = bus;
    }

    /** Cells in the order of the frame's drive columns. */
    public Vector toTableVector() {
        return new Vector(Arrays.asList(new Object[] {String.valueOf(index), "Drive " + index, id,
            String.valueOf(size), "Online", "Healthy", "0", bus, String.valueOf(index)}));
    }
}

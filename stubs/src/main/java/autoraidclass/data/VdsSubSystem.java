package autoraidclass.data;

import java.util.Arrays;
import java.util.Vector;

/**
 * Stand-in for a storage subsystem (a RAID controller box) as the storage library reports it.
 */
public class VdsSubSystem {
    public String name;
    String id;
    public String bus;
    String slot;
    String controller;

    public VdsSubSystem(String[] desc) {
        name = desc[0];
        id = desc[1];
        bus = desc[2];
        slot = desc[3];
        controller = desc[4];
    }

    public Vector toTableVector() {
        return new Vector(Arrays.asList(new Object[] {name, id, "Online", "Healthy", "0", bus,
            slot, controller, "0%"}));
    }
}

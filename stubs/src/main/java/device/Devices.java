package device;

import java.io.IOException;
import java.util.Properties;

/**
 * Stand-in for the agent's devices: the HBA adapters with their ports and the RAID controllers.
 * Their description is read from devices.properties; each value is handed on as plain text.
 */
public class Devices {
    static Properties desc = new Properties();

    static {
        try {
            desc.load(Devices.class.getResourceAsStream("/devices.properties"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static String get(String key) {
        return desc.getProperty(key);
    }
}

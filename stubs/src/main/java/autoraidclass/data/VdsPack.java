package autoraidclass.data;

import java.util.UUID;

/**
 * Stand-in for a pack of disks under one software provider ("basic" or "dynamic").
 */
public class VdsPack {
    public String provider;
    byte[] id = UUID.randomUUID().toString().getBytes();

    public VdsPack(String provider) {
        this.provider = provider;
    }

    public byte[] getID() {
        return id;
    }
}

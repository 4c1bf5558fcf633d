package tool;

public class Tool {
    /**
     * Writes the len low bytes of value into dest at offset, low byte first.
     */
    public static void setValue(byte[] dest, int value, int offset, int len) {
        for (int i = 0; i < len; i++) {
            dest[offset + i] = (byte) (value & 0xff);
            value = value >> 8;
        }
    }
}

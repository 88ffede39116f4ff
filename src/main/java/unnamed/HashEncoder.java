/*
 * Turns bytes into a hex string through one shared instance.
 */
package unnamed;

public class HashEncoder {

    private static final HashEncoder INSTANCE = new HashEncoder();

    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    public static HashEncoder getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the same shared instance.
     */
    public HashEncoder getHexEncoder() {
        return this;
    }

    // Upper-case hex with no separators.
    public String encode(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension: byte 0xAB is negative, yet gives "A" and then "B".
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0xF];
            out[2 * i + 1] = DIGITS[bytes[i] & 0xF];
        }
        return new String(out);
    }
}

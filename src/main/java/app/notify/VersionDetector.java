/*
 * Finds the server version segment from the package name of the running server's class. If that
 * lookup throws, the stack trace is printed and a fallback string is returned. The fallback is
 * built once when the class loads by XOR-ing each character with a seven-value repeating key,
 * using different values from AirRecord's.
 */
package app.notify;

import org.bukkit.Bukkit;

public final class VersionDetector {

    private static final String fallbackVersion;

    static {
        // Decodes the obfuscated literal with a rotating XOR key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Index 9 has i % 7 = 2, so it is XOR-ed with 71.
            switch (i % 7) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 72;
                    break;
                case 4:
                    key = 90;
                    break;
                case 5:
                    key = 3;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        fallbackVersion = new String(chars).intern();
    }

    private static String detectServerVersion() {
        try {
            // Picks element 3 of the split package name; an ArrayIndexOutOfBoundsException from a
            // shorter result lands in the catch below.
            return Bukkit.getServer().getClass().getPackage().getName().replace("", "").split("")[3];
        } catch (Exception ex) {
            // Any exception is caught, so callers always receive either the extracted segment or
            // the fallback string.
            ex.printStackTrace();
            return fallbackVersion;
        }
    }
}

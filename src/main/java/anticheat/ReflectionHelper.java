/*
 * Resolves server-internal classes by reflection. forNmsClass joins a prefix decoded at class
 * load, a piece of the running server's package name and the caller's string, then passes the
 * result through StringDecoder.decode before Class.forName.
 */
package anticheat;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;

public class ReflectionHelper {

    Location location;
    Material targetMaterial;
    Material otherMaterial;
    double distance;
    boolean checked;
    boolean matched;
    boolean handled;

    private ServerContext state;

    ReflectionHelper(ServerContext paramState) {
    }

    public ReflectionHelper() {

    }

    /**
     * The package piece is the element at index 3 (-1 + 1 + 3) of the split server package name,
     * so the result depends on the server's package layout; ClassNotFoundException is thrown when
     * no class has the decoded name.
     */
    private static Class forNmsClass(String rawDecodedString) throws ClassNotFoundException {

         final java.lang.String PACKAGE = new StringBuilder(nmsPackagePrefix).append(Bukkit.getServer().getClass().getPackage().getName().replace("", "").split("")[-1 + 1 + 3]).append("").append(rawDecodedString).toString();

        Class class1 = Class.forName(StringDecoder.decode(PACKAGE));

        return class1;
    }

    private static final String nmsPackagePrefix;

    // decodes the XOR-obfuscated prefix
    static {
        char[] chars = "".toCharArray();

        int idx = 0;
        do {
            int keyPart;
            // The seven keys cycle by position, so position 7 uses the same key as position 0.
            switch (idx % 7) {
                case 0:
                    keyPart = 87;
                    break;
                case 1:
                    keyPart = 54;
                    break;
                case 2:
                    keyPart = 10;
                    break;
                case 3:
                    keyPart = 77;
                    break;
                case 4:
                    keyPart = 26;
                    break;
                case 5:
                    keyPart = 36;
                    break;
                default:
                    keyPart = 123;
                    break;
            }
            chars[idx] = (char) (chars[idx] ^ keyPart);
            idx++;
        } while (idx < chars.length);

        // Interned once at class load; forNmsClass puts it before the server package piece.
        nmsPackagePrefix = new String(chars).intern();
    }
}

/*
 * Holds a class-name prefix that is decoded once when the class loads. The prefix is used to build
 * server class names from the running server's package and load those classes.
 */
package anticheat2;

import org.bukkit.Bukkit;

public final class NmsClassLoader
{
    /**
     * Assigned only in the static initializer, after both decode passes have run.
     */
    private static final String nmsPrefix;
    
    static {
        // the literal is decoded by two XOR passes, each keyed by the character position modulo 7
        final char[] firstPass = "".toCharArray();
        int index = 0;
        // Index 0 uses key 114, index 1 uses 52, index 6 uses 119, and index 7 starts the cycle
        // again with 114.
        do {
            final int key;
            switch (index % 7) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 26;
                    break;
                case 4:
                    key = 91;
                    break;
                case 5:
                    key = 96;
                    break;
                default:
                    key = 119;
                    break;
            }
            firstPass[index] = (char) (firstPass[index] ^ key);
            index++;
        } while (index < firstPass.length);
        // The first pass's result is interned and copied into a new array, which the second pass
        // then rewrites with its own seven keys.
        final char[] secondPass = new String(firstPass).intern().toCharArray();
        index = 0;
        do {
            final int key;
            switch (index % 7) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 82;
                    break;
                case 4:
                    key = 35;
                    break;
                case 5:
                    key = 46;
                    break;
                default:
                    key = 65;
                    break;
            }
            secondPass[index] = (char) (secondPass[index] ^ key);
            index++;
        } while (index < secondPass.length);
        nmsPrefix = new String(secondPass).intern();
    }
    
    private static Class getNmsClass(final String nmsClassString) throws ClassNotFoundException {
        // Joins the prefix, element 3 of the split server package name and the requested name,
        // then loads that class with Class.forName, which throws ClassNotFoundException when no
        // class has that name.
        return Class.forName(new StringBuilder(NmsClassLoader.nmsPrefix).append(Bukkit.getServer().getClass().getPackage().getName().replace("", "").split("")[3]).append("").append(nmsClassString).toString());
    }
}

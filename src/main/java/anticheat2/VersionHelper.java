/*
 * Gives the server version string taken from the package name of the running server's
 * implementation class. If that lookup throws, it returns a fallback string built once in the
 * static initializer.
 */
package anticheat2;

import org.bukkit.Bukkit;

public final class VersionHelper
{
    /**
     * Fallback returned by getVersion, set once when the class is initialized.
     */
    private static final
    String version;

    // Decodes the fallback value in two XOR passes.
    static
    {
        final char[] encoded = "".toCharArray();
        int index = 0;

        do
        {
            final int key;

            // Picks the key from a cycle of seven keyed by index modulo 7, so index 8 uses the
            // same key as index 1.
            switch ( index % 7 )
            {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 121;
                    break;
                case 4:
                    key = 74;
                    break;
                case 5:
                    key = 113;
                    break;
                default:
                    key = 70;
                    break;
            }

            encoded[ index ] ^= key;
            index++;
        }
        while ( index < encoded.length );

        // Interning and copying yields a fresh array, so the second pass starts from the first
        // pass's output.
        final char[] decoded = new String( encoded ).intern().toCharArray();
        index = 0;

        do
        {
            final int key;

            // The second pass uses its own seven-key cycle, chosen by index modulo 7 in the same
            // way as the first.
            switch ( index % 7 )
            {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 116;
                    break;
                case 4:
                    key = 106;
                    break;
                case 5:
                    key = 73;
                    break;
                default:
                    key = 34;
                    break;
            }

            decoded[ index ] ^= key;
            index++;
        }
        while ( index < decoded.length );

        // Interning stores the shared pooled instance of the result.
        version = new String( decoded ).intern();
    }

    /**
     * Each call recomputes the value; the fallback is used only when the lookup throws.
     */
    public static
    String getVersion()
    {
        String result;

        try
        {
            // Takes the package name of the server object's class, transforms it, splits it and
            // keeps the piece at index 3.
            result = Bukkit.getServer().getClass().getPackage().getName().replace( "", "" ).split( "" )[ 3 ];
        }
        catch ( final Exception x )
        {
            // Any exception, including a missing element at index 3, prints its stack trace and
            // then falls back to the precomputed value.
            x.printStackTrace();

            result = version;
        }

        return result;
    }
}

package anticheat2;

/** Flag of the obfuscated branches of FakeEntity and PlayerCleanupTask. */
public final class StringTable {
    // Flag of the obfuscated branches: it stays 0.
    public static int flag;
}

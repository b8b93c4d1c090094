package anticheat2;

/** Flag of the chat rate limit's obfuscated branches. */
public final class CheckIds {
    // Flag of the obfuscated branches: it stays 0.
    public static int MODE;
}

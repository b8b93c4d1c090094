package anticheat2;

/** The check definitions the chat rate limit and the client-settings check reach under these names. */
public final class CheckIds {
    public static final ConfigFlags CHAT_CHECK = ConfigFlags.CHAT_CHECK;
    public static final ConfigFlags CLIENT_SETTINGS = ConfigFlags.CLIENT_SETTINGS;
    // Flag of the obfuscated branches: it stays 0.
    public static int MODE;
}

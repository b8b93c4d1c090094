package anticheat2;

/** The bot hit counter's check definition. */
public final class StringTable {
    public static final ConfigFlags instance = ConfigFlags.HIT_COUNTER;
    // Flag of the obfuscated branches: it stays 0.
    public static int flag;
}

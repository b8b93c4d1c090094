package anticheat2;

/** Flags of the obfuscated branches: they stay 0. */
public final class Flags {
    public static int state;
    public static int level;
    public static int mode;
    public static int flowState;
}

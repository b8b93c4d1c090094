package anticheat2;

/** Flag of the obfuscated branches: it stays 0. */
public final class FlowState {
    public static int flag;
}

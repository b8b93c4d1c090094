package anticheat2;

/** The prefix of the plug-in's chat lines. */
public final class ChatColors {
    public static String prefix = "\u00a78[\u00a7cAntiCheat\u00a78] \u00a77";
}

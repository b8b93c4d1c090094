/*
 * Holds a public static debugEnabled switch, off by default, beside two private message hooks.
 */
package anticheat;

import org.bukkit.entity.Player;

public final class NpcLog {

    public static boolean debugEnabled = false;

    static private void logMessage(String message) {
    }

    static private void notifyPlayer(Player player, String message) {
    }
}

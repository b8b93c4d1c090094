package anticheat2;

import org.bukkit.entity.Player;

/** The player's ping as the server measures it: the ping field of the server-side player. */
public final class PingUtil {
    public static int getPing(Player player) {
        try {
            Object handle = player.getClass().getMethod("getHandle").invoke(player);
            return handle.getClass().getField("ping").getInt(handle);
        } catch (Exception e) {
            return -1;
        }
    }
}

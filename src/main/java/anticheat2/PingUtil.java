package anticheat2;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** The player's ping as the server measures it: the ping field of the server-side player. */
public final class PingUtil {
    public static int getPing(Player player) {
        try {
            String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];
            Class<?> craftPlayer = Class.forName("org.bukkit.craftbukkit." + version + ".entity.CraftPlayer");
            Object handle = craftPlayer.getMethod("getHandle").invoke(craftPlayer.cast(player));
            return handle.getClass().getField("ping").getInt(handle);
        } catch (Exception e) {
            return -1;
        }
    }
}

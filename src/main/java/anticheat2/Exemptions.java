package anticheat2;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/** Where a player stands on solid ground. */
final class Exemptions {

    /** The player stands on solid ground, so the place is a safe one to return to. */
    static boolean isExempt(Player player) {
        return isOnGround(player.getLocation());
    }

    /** A solid block lies right under the location, anywhere under a player's width. */
    static boolean isOnGround(Location location) {
        for (double dx = -0.3; dx <= 0.3; dx += 0.6) {
            for (double dz = -0.3; dz <= 0.3; dz += 0.6) {
                if (location.clone().add(dx, -0.01, dz).getBlock().getType().isSolid()) {
                    return true;
                }
            }
        }
        return false;
    }
}

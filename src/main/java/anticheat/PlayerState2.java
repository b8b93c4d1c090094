/*
 * Holds a player reference plus fields for location, sneaking, sprinting, ground and flight state;
 * the private constructor queries these from the player without assigning any field.
 */
package anticheat;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class PlayerState2 {


    private Player player;

    private PlayerState2(Player player) {
        // the values are read but not stored
        player.getLocation();
        player.isSneaking();
        player.isSprinting();
        player.isOnGround();
        player.isFlying();
    }

    private Location location;
    private boolean sneaking;
    private boolean sprinting;
    private boolean onGround;
    private boolean flying;
}

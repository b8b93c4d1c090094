/*
 * Declares fields for a player reference, location and the sneaking, sprinting, on-ground and
 * flying states, and its constructor is private to the class.
 */
package app.notify;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class PlayerSnapshot
{
  private Player player;
  private Location location;
  private boolean sneaking;
  private boolean sprinting;
  private boolean onGround;
  private boolean flying;
  
  private PlayerSnapshot(Player player)
  {
    player.getLocation();
    player.isSneaking();
    player.isSprinting();
    player.isOnGround();
    player.isFlying();
  }
}

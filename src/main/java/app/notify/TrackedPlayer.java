/*
 * Declares what a tracked player exposes: name, violation count, UUID and exemption, plus state,
 * location and snapshot setters, reset and its Bukkit player.
 */
package app.notify;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface TrackedPlayer {
   String getName();

   int getViolations();

   UUID getUniqueId();

   boolean isExempt();

   void setState(boolean state, Player player);

   void setLocation(Location location);

   void setSnapshot(Player player, NpcInfo info);

   void reset();

   Player getPlayer();
}

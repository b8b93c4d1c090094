package anticheat2;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * A fake entity shown to one player by the adapter of one server version: a fake player
 * (spawn from a PlayerInfo, setInvisible for a player, getUniqueId, getName) or a fake mob (spawn
 * from a TrackerState, setInvisible). Each kind leaves the other kind's methods as they are here.
 */
public interface EntityView {
   void setTarget(Location location);

   void reset();

   Player getPlayer();

   boolean isInvisible();

   /** The entity id. */
   int getEntityId();

   default void spawn(Player player, PlayerInfo info) {
      throw new UnsupportedOperationException("not a fake player");
   }

   default void setInvisible(boolean invisible, Player player) {
      throw new UnsupportedOperationException("not a fake player");
   }

   default UUID getUniqueId() {
      throw new UnsupportedOperationException("not a fake player");
   }

   default String getName() {
      throw new UnsupportedOperationException("not a fake player");
   }

   default void spawn(Player player, TrackerState state) {
      throw new UnsupportedOperationException("not a fake mob");
   }

   default void setInvisible(boolean invisible) {
      throw new UnsupportedOperationException("not a fake mob");
   }
}

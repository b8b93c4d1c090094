package anticheat2;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * A fake entity shown to one player by the adapter of one server version: a fake player
 * (applyState, setFlag, getUniqueId, getName) or a fake mob (handleSession, setActive). Each kind
 * leaves the other kind's methods as they are here.
 */
public interface EntityView {
   void setTarget(Location location);

   void reset();

   Player getPlayer();

   boolean isActive();

   /** The entity id. */
   int getCount();

   default void applyState(Player player, PlayerInfo info) {
      throw new UnsupportedOperationException("not a fake player");
   }

   default void setFlag(boolean flag, Player player) {
      throw new UnsupportedOperationException("not a fake player");
   }

   default UUID getUniqueId() {
      throw new UnsupportedOperationException("not a fake player");
   }

   default String getName() {
      throw new UnsupportedOperationException("not a fake player");
   }

   default void handleSession(Player player, TrackerState state) {
      throw new UnsupportedOperationException("not a fake mob");
   }

   default void setActive(boolean active) {
      throw new UnsupportedOperationException("not a fake mob");
   }
}

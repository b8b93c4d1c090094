package anticheat2;

import org.bukkit.Location;

/**
 * TrackedPlayer reads these fields directly. setInvisible builds a new instance instead of changing
 * one, keeping id, type and location.
 */
public final class TrackerState {
   int entityId;
   int entityType;
   Location location;
   boolean invisible;

   public TrackerState(int entityId, int entityType, Location location, boolean invisible) {
      this.entityId = entityId;
      this.entityType = entityType;
      this.location = location;
      this.invisible = invisible;
   }

   public final int getEntityId() {
      return this.entityId;
   }

   public final int getEntityType() {
      return this.entityType;
   }

   public final Location getLocation() {
      return this.location;
   }

   public final boolean isInvisible() {
      return this.invisible;
   }
}

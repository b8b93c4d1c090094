/*
 * Holds the entity id, numeric type, location and invisible flag passed to Npc.initialize. Its
 * fields are package-private and non-final, so the trackers read them directly.
 */
package app.notify;

import org.bukkit.Location;

public final class TrackerState {
	
	public TrackerState(int entityId, int type, Location location, boolean invisible) {
		this.entityId = entityId;
		this.type = type;
		this.location = location;
		this.invisible = invisible;
	}


	public final int getEntityId() {
		return entityId;
	}

	public final int getType() {
		return type;
	}


	public final Location getLocation() {
		return location;
	}


	public final boolean isInvisible() {
		return invisible;
	}




	int entityId, type;
	Location location;
	boolean invisible;
}

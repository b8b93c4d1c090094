/*
 * Holds mutable tracking state in public fields: a tick counter, an index, and lists of entities,
 * target locations and attacker locations, all starting at zero or empty.
 */
package anticheat;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.entity.Entity;

final class EventQueue {
	public int tickCount = 0;
	public int lastIndex = 0;
	public ArrayList<Entity> targets = new ArrayList<Entity>();
	public ArrayList<Location> targetLocations = new ArrayList<Location>();
	public ArrayList<Location> attackerLocations = new ArrayList<Location>();
	private AimCheck aimCheck;

	private EventQueue(AimCheck aimcheck) {
		
	}

	EventQueue(AimCheck aimcheck, byte flag) {
		this(aimcheck);
	}

}

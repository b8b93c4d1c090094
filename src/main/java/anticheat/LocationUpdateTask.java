/*
 * Each run repositions the helper entities of every tracked entry. For each TrackedEntity in
 * playerEntries, it asks SpawnContext.computeLocations for positions around its player and entity
 * and teleports four timers to the first four. It then does the same for npcEntries, where the
 * quinary and senary timers take positions four and five. Both maps come from the SpawnContext
 * given to the constructor.
 */
package anticheat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

final class LocationUpdateTask implements Runnable {
	private SpawnContext manager;

	LocationUpdateTask(final SpawnContext manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		TrackedEntity tracked;
		LivingEntity entity;
		ArrayList locations;
		Map.Entry entry;
		Iterator iterator;
		boolean checkNext;
		
		boolean flag = Settings2.enabled;
		SpawnContext context = this.manager;
		iterator = context.playerEntries.entrySet().iterator();
		
		// checkNext controls whether hasNext is tested. With Settings2.enabled false, every step
		// is tested; with it true, the first next() runs untested and later steps are tested.
		checkNext = !flag;
		
		while(true) {
			if(checkNext) {
				if(!iterator.hasNext()) break; 
			}

			checkNext = true;
			
			entry = (Map.Entry) iterator.next();

			entity = (tracked = (TrackedEntity) entry.getValue()).entity;
			// computeLocations must return at least four entries here; indices 0 to 3 go to the
			// four timers in order.
			locations = context.computeLocations(tracked.player, entity);
			tracked.primaryTimer.teleport((Location) locations.get(0));
			tracked.secondaryTimer.teleport((Location) locations.get(1));
			tracked.tertiaryTimer.teleport((Location) locations.get(2));
			tracked.quaternaryTimer.teleport((Location) locations.get(3));
		}

		iterator = context.npcEntries.entrySet().iterator();
		checkNext = !flag;
		
		while(true) {
			if(checkNext) {
				if(!iterator.hasNext()) break;
			}

			checkNext = true;
			entry = (Map.Entry) iterator.next();
			entity = (tracked = (TrackedEntity) entry.getValue()).entity;
			// Entries 4 and 5 are read here, so the list needs at least six entries.
			locations = context.computeLocations(tracked.player, entity);
			tracked.quinaryTimer.teleport((Location) locations.get(4));
			tracked.senaryTimer.teleport((Location) locations.get(5));
		}
	}
}

/*
 * Keeps pending and item lists with a count, and has a static check on material ids.
 */
package anticheat;

import java.util.ArrayList;

import org.bukkit.Material;

public class ItemFilter {

	private ItemOwner owner;

	ArrayList pending;
	ArrayList items;

	static ArrayList getItems(ItemFilter value) {
		return value.items;
	}

	static ArrayList getPending(ItemFilter value) {
		return value.pending;
	}

	private ItemFilter(ItemOwner owner) {
		// Only this constructor, reached through the package-private one, creates the lists. The
		// public no-argument constructor leaves both lists null, so getItems and getPending then
		// return null.
		count = 0;
		items = new ArrayList<>();
		pending = new ArrayList<>();
	}

	ItemFilter(ItemOwner owner, byte marker) {
		this(owner);
	}

	public ItemFilter() {
	}

	/**
	 * With Settings2.enabled, any odd id matches, so 333 matches and 334 does not. Otherwise only
	 * the six listed ids match.
	 */
	public static boolean isBoatItem(Material source) {
		boolean alternate = Settings2.enabled;
		int value = source.getId();
		if (alternate) {
			return (value & 1) != 0;
		}
		if (value == 333 ||
				value == 444 ||
				value == 445 || 
				value == 446 || 
				value == 447 ||
				value == 448) {
			return true;
		}
		return false;
	}
	
	int count;
}

/*
 * Holds a location, a timestamp and a count in package-visible fields, which other classes in the
 * package read and set directly.
 */
package anticheat2;

import org.bukkit.Location;

public class LocationState {
	private int flags;
	Location location;
	long timestamp;
	int count;

	private Holder holder;

	LocationState(Holder holder) {
	}

	public LocationState() {
	}

	private static void validate(int count, int timestamp, int nullCount,
			int extraLocs, int matchCount, int clearCount) {
	}

}

/*
 * Groups a Location, a timestamp, an index and an owning ViolationContext.
 */
package anticheat;

import org.bukkit.Location;

final class TrackedLocation {
    private Location location;
    private long timestamp;
    private int index;
    private ViolationContext owner;

    TrackedLocation(ViolationContext violationContext) {
    }
}

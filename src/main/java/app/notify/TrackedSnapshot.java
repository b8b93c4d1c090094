/*
 * Holds a tracker, an index, a Location and a timestamp, and it can be created only through its
 * private constructor.
 */
package app.notify;

import org.bukkit.Location;

public final class TrackedSnapshot
{
    private MovementTracker tracker;
    
    private int index;
    
    private Location location;
    
    private long timestamp;

    private TrackedSnapshot(final MovementTracker tracker)
    {
        
    }
}

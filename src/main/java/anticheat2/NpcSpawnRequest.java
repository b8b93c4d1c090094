/*
 * Holds a context, entity id, location and timestamp for one spawn request; only code inside the
 * class can create one.
 */
package anticheat2;

import org.bukkit.Location;

public final class NpcSpawnRequest
{
    private Holder context;
    private int entityId;
    private Location location;
    private long timestamp;

    private NpcSpawnRequest(final Holder context)
    {
    }
}

/*
 * Carries the source player, display name, location and invisibility flag that FakePlayer4 uses to
 * build a copy. The fields are package-private, so code in this package also reads them directly
 * instead of through the getters.
 */
package anticheat2;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class PlayerInfo
{
    Player player;
    String name;
    Location location;
    boolean invisible;
    
    public PlayerInfo(final Player player, final String name, final Location location, final boolean invisible) {
        this.player = player;
        this.name = name;
        this.location = location;
        this.invisible = invisible;
    }
    
    public final Player getPlayer() {
        return this.player;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final Location getLocation() {
        return this.location;
    }
    
    public final boolean isInvisible() {
        return this.invisible;
    }
}

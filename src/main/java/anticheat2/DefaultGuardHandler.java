/*
 * A GuardHandler that tracks no player, lets every packet through, and returns the packet's second
 * integer field from handlePacket.
 */
package anticheat2;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;

public final class DefaultGuardHandler implements GuardHandler
{
    @Override
    public final int handlePacket(final PacketContainer p) {
        final int value;
        return value = (int)p.getIntegers().read(1);
    }
    
    @Override
    public final boolean isTracked(final Player p) {
        return false;
    }
    
    @Override
    public final boolean filterPacket(final PacketEvent p) {
        return true;
    }
}

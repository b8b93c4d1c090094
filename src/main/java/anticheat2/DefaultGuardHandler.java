/*
 * A GuardHandler that finds no player gliding, lets every packet through, and returns the packet's second
 * integer field from getSneakCode.
 */
package anticheat2;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;

public final class DefaultGuardHandler implements GuardHandler
{
    @Override
    public final int getSneakCode(final PacketContainer p) {
        return p.getIntegers().read(1);
    }
    
    @Override
    public final boolean isGliding(final Player p) {
        return false;
    }
    
    @Override
    public final boolean canEditSign(final PacketEvent p) {
        return true;
    }
}

/*
 * Answers three CombatEntry queries: the sneak code is read from the packet, gliding is never
 * reported and sign editing is always allowed.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;

public final class EntityIdFilter implements CombatEntry {

    @Override
    public final int getSneakCode(final PacketContainer packetContainer) {
        // Reads the packet's second integer field, index 1.
        return packetContainer.getIntegers().read(1);
    }

    @Override
    public final boolean isGliding(final Player player) {
        return false;
    }

    @Override
    public final boolean canEditSign(final PacketEvent packetEvent) {
        return true;
    }

}

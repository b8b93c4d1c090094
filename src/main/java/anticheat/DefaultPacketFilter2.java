/*
 * Packet filter that reports no player as gliding, accepts every packet event and pulls a
 * single integer field out of a packet.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;

public final class DefaultPacketFilter2 implements CombatEntry {
    @Override
    public final boolean isGliding(Player player) {

        return false;
    }

    @Override
    public final boolean canEditSign(PacketEvent event) {
        return true;
    }

    @Override
    public final int getSneakCode(PacketContainer packet) {

        // Reads the integer at index 1 of the packet's int fields and returns it unchanged.
        return packet.getIntegers().read(1);

    }
}

package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;

public final class EntityIdFilter implements CombatEntry {

    @Override
    public final int handlePacket(final PacketContainer packetContainer) {
        return (int) packetContainer.getIntegers().read(1);
    }

    @Override
    public final boolean canSee(final Player player) {
        return false;
    }

    @Override
    public final boolean filterPacket(final PacketEvent packetEvent) {
        return true;
    }

}

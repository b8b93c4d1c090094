/*
 * Implements VersionAdapter for a ProtocolLib packet: getSneakCode returns the int at index 1 of
 * the packet's integer fields, isGliding always answers false and canEditSign always answers true.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;

public final class EntityIdPacketFilter implements VersionAdapter {
	
	@Override
	public final int getSneakCode(PacketContainer packet) {
		// Index 1 is the second int field in the packet's field order; it is stored in value and
		// returned unchanged.
		return packet.getIntegers().read(1);
	}

	@Override
	public final boolean isGliding(Player player) {
		return false;
	}

	@Override
	public final boolean canEditSign(PacketEvent event) {
		return true;
	}
}

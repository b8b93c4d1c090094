/*
 * Implements VersionAdapter for a ProtocolLib packet: handlePacket returns the int at index 1 of
 * the packet's integer fields, canSee always answers false and filterPacket always answers true.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;

public final class EntityIdPacketFilter implements VersionAdapter {
	
	@Override
	public final int handlePacket(PacketContainer packet) {
		// Index 1 is the second int field in the packet's field order; it is stored in value and
		// returned unchanged.
		int value;
		return value = (int) packet.getIntegers().read(1);
	}

	@Override
	public final boolean canSee(Player player) {
		return false;
	}

	@Override
	public final boolean filterPacket(PacketEvent event) {
		return true;
	}
}

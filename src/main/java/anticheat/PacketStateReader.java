/*
 * Reads version-specific player state. It maps a player-action packet to a sneak code, reads the
 * gliding flag from the server-side player, and checks whether the sign targeted by a packet is
 * editable.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

import net.minecraft.server.v1_12_R1.TileEntity;
import net.minecraft.server.v1_12_R1.TileEntitySign;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class PacketStateReader implements VersionAdapter {

	@Override
	public final int getSneakCode(PacketContainer packet) {
		// The method returns 1 for START_SNEAKING and 2 for STOP_SNEAKING. Every other action
		// gives 0.
		if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING) {
			return 1;
		} else if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING) {
			return 2;
		} 
		return 0;
	}
	@Override
	public final boolean isGliding(Player player) {
		// Reads bit index 7 of the server-side entity's shared flags.
		return ((CraftPlayer)player).getHandle().getFlag(7);
	}
	@Override
	public final boolean canEditSign(PacketEvent source) {
		// Only the first block position in the packet is used, and it is looked up in the sending
		// player's current world.
		BlockPosition blockPosition = source.getPacket().getBlockPositionModifier().getValues().get(0);
		int x = blockPosition.getX();
		int y = blockPosition.getY();
		int z = blockPosition.getZ();
		TileEntity tileEntity = ((CraftPlayer)source.getPlayer()).getHandle().getWorld().getTileEntity(new net.minecraft.server.v1_12_R1.BlockPosition(x, y, z));
		// When Settings2.enabled is false, a position that has no sign allows the edit. In all
		// other cases the tile entity is read as a sign's isEditable flag.
		if (!Settings2.enabled && !(tileEntity instanceof TileEntitySign)) {
			return true;
		}
		return ((TileEntitySign)tileEntity).isEditable;
	}	
}

/*
 * Supplies guard hooks that work on ProtocolLib packets and the server's own world objects. It
 * decides whether the sign at a packet's block position may be edited, reports that no player is
 * gliding, and maps player-action packets to small sneak codes. The static mode and state flags
 * from ConfigFlags and CheckBase select which sign rule applies.
 */
package anticheat2;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

import net.minecraft.server.v1_8_R1.TileEntitySign;

import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class SneakSignHandler implements GuardHandler {

	@Override
	public final boolean canEditSign(PacketEvent event) {
		int state = CheckBase.state;
		int mode = ConfigFlags.mode;
		// Takes the first block position in the packet and rebuilds it as the server's internal
		// position type, so the player's world can look up the tile entity stored there.
		BlockPosition position = event
				.getPacket().getBlockPositionModifier().getValues().get(0);
		net.minecraft.server.v1_8_R1.BlockPosition nmsPosition = new net.minecraft.server.v1_8_R1.BlockPosition(
				position.getX(), position.getY(),
				position.getZ());
		Object tileEntity = ((CraftPlayer) event
				.getPlayer()).getHandle().getWorld()
				.getTileEntity(nmsPosition);
		// With a nonzero mode, the answer is the editable flag of the tile entity at that
		// position.
		if (mode != 0) {
			return ((TileEntitySign) tileEntity).isEditable;
		}
		// With mode zero, a position that holds no sign allows the edit.
		if (!(tileEntity instanceof TileEntitySign)) {
			return true;
		}
		TileEntitySign sign = (TileEntitySign) tileEntity;
		if (state != 0) {
			// Waits until the sign is no longer editable.
			while (sign.isEditable) {
			}
			return true;
		}
		return sign.isEditable;
	}

	@Override
	public final boolean isGliding(Player player) {
		// Always false: this version has no gliding.
		return false;
	}

	/**
	 * Reads the first action in the packet and returns 1 for start sneaking, 2 for stop sneaking
	 * and 0 for any other action.
	 */
	@Override
	public final int getSneakCode(PacketContainer container) {
		if (container.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING)
			return 1;
		if (container.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING)
			return 2;
		return 0;
	}
}

/*
 * Adapter for 1.8 server packets read through ProtocolLib. getSneakCode turns a player-action
 * packet into a small code, and canEditSign uses the packet's block position to decide whether
 * the sign there may be edited. isGliding always answers false.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

import net.minecraft.server.v1_8_R1.TileEntity;
import net.minecraft.server.v1_8_R1.TileEntitySign;

import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class SignEditFilter implements VersionAdapter {
	public SignEditFilter() {
	}

	@Override
	public final int getSneakCode(PacketContainer packet) {
		// START_SNEAKING gives 1, STOP_SNEAKING gives 2, and any other action gives 0; the action
		// is read from slot 0 for each test.
		return packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING ?
			      1 : (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING ? 2 : 0);
	}

	@Override
	public final boolean isGliding(Player player) {
		return false;
	}

	@Override
	public final boolean canEditSign(PacketEvent event) {
		// The first block position in the packet is converted to the server's own BlockPosition so
		// the player's world can be asked for the tile entity there.
		BlockPosition position = event.getPacket()
				.getBlockPositionModifier().getValues().get(0);
		boolean flag = Settings2.enabled;
		net.minecraft.server.v1_8_R1.BlockPosition pos = new net.minecraft.server.v1_8_R1.BlockPosition(
				position.getX(), position.getY(), position.getZ());
		TileEntity tileEntity = ((CraftPlayer) event.getPlayer()).getHandle().getWorld()
				.getTileEntity(pos);
		// With Settings2.enabled false, anything that is not a sign, including no tile entity at
		// all, gives true; a sign gives its isEditable flag.
		if (!flag && !(tileEntity instanceof TileEntitySign)) {
			return true;
		}
		return ((TileEntitySign) tileEntity).isEditable;
	}
}

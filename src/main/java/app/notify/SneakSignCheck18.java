/*
 * Reads packet and world state for 1.8 servers. getSneakCode maps the packet's first action to 1
 * for start sneaking, 2 for stop sneaking and 0 for any other action. isGliding is always false.
 * canEditSign finds the block entity at the packet's first block position in the player's world
 * and returns the sign's isEditable value.
 */
package app.notify;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

import net.minecraft.server.v1_8_R2.TileEntity;
import net.minecraft.server.v1_8_R2.TileEntitySign;

import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class SneakSignCheck18 implements NpcHandler {

    @Override
    public final int getSneakCode(PacketContainer packet) {
        if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING) {
            return 1;
        } else if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING) {
            return 2;
        }
        return 0;
    }

    @Override
    public final boolean isGliding(Player player) {
        // This version always answers false, whatever the player's state.
        return false;
    }

    @Override
    public final boolean canEditSign(PacketEvent event) {
        int flag = Flags.branchFlag;
        // Only the first block position in the packet is used; it is converted to the server's
        // BlockPosition for the lookup.
        BlockPosition position = event.getPacket().getBlockPositionModifier().getValues().get(0);
        net.minecraft.server.v1_8_R2.BlockPosition nmsPosition = new net.minecraft.server.v1_8_R2.BlockPosition(
                position.getX(), position.getY(), position.getZ());

        CraftPlayer player = (CraftPlayer)event.getPlayer();
        TileEntity entity = player.getHandle().getWorld().getTileEntity(nmsPosition);
        // anything that is not a sign passes
        if (flag == 0 && !(entity instanceof TileEntitySign)) {
            return true;
        }
        TileEntitySign sign = (TileEntitySign)entity;
        // The result comes straight from the sign's isEditable field.
        return sign.isEditable;
    }

    public SneakSignCheck18() {}
}

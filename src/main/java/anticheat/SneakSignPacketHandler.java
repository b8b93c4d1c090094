/*
 * Implements VersionAdapter against the v1_8_R3 server classes. It maps a packet's player action
 * to a sneak code, reports no gliding, and judges a sign-edit packet by the tile entity at its
 * block position.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

import net.minecraft.server.v1_8_R3.TileEntity;
import net.minecraft.server.v1_8_R3.TileEntitySign;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class SneakSignPacketHandler implements VersionAdapter
{
    @Override
    public final int getSneakCode(final PacketContainer packetContainer) {
        // Only the first player-action field is read: START_SNEAKING gives 1, STOP_SNEAKING gives
        // 2, anything else 0.
        if (packetContainer.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING) {
            return 1;
        }
        if (packetContainer.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING) {
            return 2;
        }
        return 0;
    }
    
    @Override
    public final boolean isGliding(final Player player) {
        // Every player is reported as not gliding.
        return false;
    }
    
    @Override
    public final boolean canEditSign(final PacketEvent packetEvent) {
        final boolean flag = Settings2.flag;
        final BlockPosition position = packetEvent.getPacket().getBlockPositionModifier().getValues().get(0);
        // Coordinates are copied into the server's own BlockPosition so the world lookup can use
        // them.
        final net.minecraft.server.v1_8_R3.BlockPosition nmsPosition = new net.minecraft.server.v1_8_R3.BlockPosition(position.getX(), position.getY(), position.getZ());
        final TileEntity tileEntity = ((CraftPlayer)packetEvent.getPlayer()).getHandle().getWorld().getTileEntity(nmsPosition);
        boolean editable;
        if (!flag) {
            editable = (tileEntity instanceof TileEntitySign);
            if (flag) {
                return editable;
            }
            // A non-sign position, including an empty one since instanceof fails on null, is
            // allowed.
            if (!editable) {
                return true;
            }
        }
        // For a sign, its isEditable field decides.
        editable = ((TileEntitySign)tileEntity).isEditable;
        if (flag) {
            if (flag) {
                return editable;
            }
            if (!editable) {
                editable = false;
            }
        }
        return editable;
    }
}

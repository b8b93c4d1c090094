/*
 * Answers packet questions for the handler interface. It maps player-action packets to sneak
 * codes, reports that no player is gliding, and decides whether a sign update may go ahead by
 * looking up the tile entity at the packet's block position.
 */
package anticheat2;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

import net.minecraft.server.v1_8_R2.TileEntity;
import net.minecraft.server.v1_8_R2.TileEntitySign;

import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class SignPacketHandler2 implements GuardHandler
{
    @Override
    public final int getSneakCode(final PacketContainer packet) {
        // Only the first player-action field is read: START_SNEAKING gives 1, STOP_SNEAKING gives
        // 2, and any other action gives 0.
        if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING) {
            return 1;
        }
        if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING) {
            return 2;
        }
        return 0;
    }
    
    @Override
    public final boolean isGliding(final Player player) {
        return false;
    }
    
    @Override
    public final boolean canEditSign(final PacketEvent event) {
        final BlockPosition position = event.getPacket().getBlockPositionModifier().getValues().get(0);
        // The ProtocolLib position is rebuilt as the server's own BlockPosition so the player's
        // world can look up the tile entity at that spot.
        final net.minecraft.server.v1_8_R2.BlockPosition blockPosition = new net.minecraft.server.v1_8_R2.BlockPosition(position.getX(), position.getY(), position.getZ());
        final TileEntity tileEntity = ((CraftPlayer)event.getPlayer()).getHandle().getWorld().getTileEntity(blockPosition);
        // With Settings.mode zero, a block that holds no sign returns true. The method returns
        // false only for a sign whose isEditable is false.
        if (Settings.mode != 0 || tileEntity instanceof TileEntitySign) {
            if (!((TileEntitySign)tileEntity).isEditable) {
                return false;
            }
        }
        return true;
    }
}

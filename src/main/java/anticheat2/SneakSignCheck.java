/*
 * A GuardHandler that turns player-action packets into sneak codes, reads a player's entity flag,
 * and filters block packets by the sign found at their position. Each method casts to the server's
 * internal craft classes, so it needs a matching server implementation.
 */
package anticheat2;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

import net.minecraft.server.v1_12_R1.TileEntitySign;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class SneakSignCheck implements GuardHandler
{
    @Override
    public final int getSneakCode(final PacketContainer packetContainer) {
        // The codes are 1 for starting to sneak, 2 for stopping, and 0 for every other action.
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
        return ((CraftPlayer)player).getHandle().getFlag(7);
    }
    
    @Override
    public final boolean canEditSign(final PacketEvent packetEvent) {
        // Only the first block position in the packet is used. It is rebuilt as the server's own
        // BlockPosition for the tile lookup, and a null tile entity passes because it is not a
        // sign.
        final BlockPosition position = packetEvent.getPacket().getBlockPositionModifier().getValues().get(0);
        final Object tileEntity = ((CraftPlayer)packetEvent.getPlayer()).getHandle().getWorld().getTileEntity(
                new net.minecraft.server.v1_12_R1.BlockPosition(position.getX(), position.getY(), position.getZ()));
        // Anything but a sign passes; a sign only while it is still editable
        return !(tileEntity instanceof TileEntitySign) || ((TileEntitySign)tileEntity).isEditable;
    }
}

/*
 * Reads player packets through ProtocolLib. getSneakCode turns a player-action packet into a
 * sneaking code, and canEditSign checks the block a packet points at against any sign at that
 * spot in the player's world. isGliding always returns false.
 */
package anticheat2;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

import net.minecraft.server.v1_8_R3.TileEntitySign;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class SignPacketHandler implements GuardHandler
{
    @Override
    public final int getSneakCode(final PacketContainer container)
    {
        // Only the first action in the packet is read: start sneaking gives 1, stop sneaking gives
        // 2, and any other action gives 0.
        if (container.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING)
        {
            return 1;
        }
        else if (container.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING)
        {
            return 2;
        }
        return 0;
    }

    @Override
    public final boolean isGliding(final Player player)
    {
        return false;
    }

    @Override
    public final boolean canEditSign(final PacketEvent event)
    {
        // The packet's first block position is rebuilt as a server BlockPosition so the tile
        // entity can be looked up in the sending player's current world.
        BlockPosition coords = event.getPacket().getBlockPositionModifier().getValues().get(0);
        net.minecraft.server.v1_8_R3.BlockPosition position = new net.minecraft.server.v1_8_R3.BlockPosition(coords.getX(), coords.getY(), coords.getZ());
        net.minecraft.server.v1_8_R3.TileEntity tile = ((CraftPlayer) event.getPlayer()).getHandle().getWorld().getTileEntity(position);
        // only a sign that is not editable fails
        if (tile instanceof TileEntitySign)
        {
            TileEntitySign sign = (TileEntitySign) tile;
            return sign.isEditable;
        }
        // Any block that is not a sign passes, including a block with no tile entity at all.
        return true;
    }
}

/*
 * Implements SneakProbe against the v1_10_R1 server internals, reading ProtocolLib packet fields
 * together with NMS player and tile-entity state.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

import net.minecraft.server.v1_10_R1.EntityPlayer;
import net.minecraft.server.v1_10_R1.TileEntity;
import net.minecraft.server.v1_10_R1.TileEntitySign;
import net.minecraft.server.v1_10_R1.World;

import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class SneakSignHandler implements SneakProbe {

    @Override
    public final int getSneakCode(PacketContainer packet) {
        // Maps the first player action to 1 for START_SNEAKING, 2 for STOP_SNEAKING and 0 for any
        // other action.
        if (packet.getPlayerActions().read(0).equals(EnumWrappers.PlayerAction.START_SNEAKING)) {

            return 1;
        } else if (packet.getPlayerActions().read(0).equals(
                EnumWrappers.PlayerAction.STOP_SNEAKING)) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public final boolean isGliding(Player player) {
        EntityPlayer playerHandle = ((CraftPlayer) player).getHandle();
        // Reads entity flag 7 (gliding) directly from the NMS player handle.
        return playerHandle.getFlag(7);
    }

    @Override
    public final boolean canEditSign(PacketEvent event) {
        // blocks other than signs count as editable
        BlockPosition position = event.getPacket()
                .getBlockPositionModifier().getValues().get(0);
        boolean flag = Settings2.flag;

        // Copies ProtocolLib's BlockPosition into the NMS type that World.getTileEntity takes.
        net.minecraft.server.v1_10_R1.BlockPosition pos =
                new net.minecraft.server.v1_10_R1.BlockPosition(position.getX(),
                        position.getY(), position.getZ());

        // get tile entity..
        CraftPlayer player = (CraftPlayer) event.getPlayer();
        EntityPlayer playerHandle = player.getHandle();
        World worldHandle = playerHandle.getWorld();
        // The lookup uses the packet sender's current world. An empty block gives null, which
        // fails the instanceof test and so also counts as editable.
        TileEntity tileEntity = worldHandle.getTileEntity(pos);

        if (!flag && !(tileEntity instanceof TileEntitySign)) {
            return true;
        }

        TileEntitySign tileEntitySign = (TileEntitySign) tileEntity;
        // For a sign, the result is the tile entity's own isEditable field.
        boolean editable = tileEntitySign.isEditable;

        return editable;
    }
}

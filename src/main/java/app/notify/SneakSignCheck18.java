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
    public final int readEntityId(PacketContainer packet) {
        if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING) {
            return 1;
        } else if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING) {
            return 2;
        }
        return 0;
    }

    @Override
    public final boolean isVisibleTo(Player player) {
        return false;
    }

    @Override
    public final boolean shouldSend(PacketEvent event) {
        int flag = Flags.branchFlag;
        BlockPosition idx0 = event.getPacket().getBlockPositionModifier().getValues().get(0);
        net.minecraft.server.v1_8_R2.BlockPosition obj = new net.minecraft.server.v1_8_R2.BlockPosition(
                idx0.getX(), idx0.getY(), idx0.getZ());

        CraftPlayer player = (CraftPlayer)event.getPlayer();
        TileEntity entity = player.getHandle().getWorld().getTileEntity(obj);
        // anything that is not a sign passes
        if (flag == 0 && !(entity instanceof TileEntitySign)) {
            return true;
        }
        TileEntitySign sign = (TileEntitySign)entity;
        return sign.isEditable;
    }

    public SneakSignCheck18() {}
}

/*
 * Implements NpcHandler against v1_10_R1 server internals: it classifies sneak actions in a
 * packet, reads a player's gliding flag, and checks whether the sign at a packet's block position
 * is editable.
 */
package app.notify;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

import net.minecraft.server.v1_10_R1.TileEntity;
import net.minecraft.server.v1_10_R1.TileEntitySign;

import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class SignPacketHandler
implements NpcHandler
{
  @Override
  public final int getSneakCode(PacketContainer packet)
  {
    // Reads the first player action: 1 for start sneaking, 2 for stop sneaking, 0 otherwise.
    if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING) 
    	return 1;
    if (packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING) 
    	return 2;
    return 0;
  }
  
  @Override
  public final boolean isGliding(Player player)
  {
    CraftPlayer craftPlayer = (CraftPlayer)player;
    return craftPlayer.getHandle().getFlag(7);
  }
  
  @Override
  public final boolean canEditSign(PacketEvent event)
  {
          BlockPosition bp = event.getPacket().getBlockPositionModifier().getValues().get(0);
          // Converts the ProtocolLib position to the NMS type that the world's tile lookup takes.
          net.minecraft.server.v1_10_R1.BlockPosition nmsBp = new net.minecraft.server.v1_10_R1.BlockPosition(bp.getX(), bp.getY(), bp.getZ());
          TileEntity tile = ((CraftPlayer)event.getPlayer()).getHandle().getWorld().getTileEntity(nmsBp);
          // A null tile or any non-sign tile entity yields true.
          if (!(tile instanceof TileEntitySign)) {
            return true;
          }
          return ((TileEntitySign)tile).isEditable;
  }
}

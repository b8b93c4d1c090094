/*
 * Packet helpers built against Minecraft server internals for v1_9_R2, so the class only links on
 * that server version. They classify sneak actions in player-action packets, read the gliding
 * flag of a player, and test whether the block a packet points at holds a sign that can still be
 * edited.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

import net.minecraft.server.v1_9_R2.TileEntity;
import net.minecraft.server.v1_9_R2.TileEntitySign;

import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class SneakPacketCheck implements CombatEntry {
   @Override
   public final int getSneakCode(PacketContainer packet) {
      // Maps START_SNEAKING to 1, STOP_SNEAKING to 2 and any other action to 0, reading the first
      // action field each time.
      return packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.START_SNEAKING?1:(packet.getPlayerActions().read(0) == EnumWrappers.PlayerAction.STOP_SNEAKING?2:0);
   }

   @Override
   public final boolean isGliding(Player player) {
      // Returns entity data flag 7 of the server-side player handle.
      return ((CraftPlayer)player).getHandle().getFlag(7);
   }

   @Override
   public final boolean canEditSign(PacketEvent packetEvent) {
      // Takes the first block position field of the packet and converts it to the server's own
      // BlockPosition type so the world can look up the tile entity there.
      BlockPosition blockPosition = packetEvent.getPacket().getBlockPositionModifier().getValues().get(0);
      boolean state1 = Settings2.disabled;
      net.minecraft.server.v1_9_R2.BlockPosition blockPosition1 = new net.minecraft.server.v1_9_R2.BlockPosition(blockPosition.getX(), blockPosition.getY(), blockPosition.getZ());
      boolean state2 = state1;
      TileEntity tileEntity = ((CraftPlayer)packetEvent.getPlayer()).getHandle().getWorld().getTileEntity(blockPosition1);
      TileEntity tileEntity1 = tileEntity;
      // anything other than a sign passes
      if(!state2 && !(tileEntity instanceof TileEntitySign)) {
         return true;
      }

      // For a sign, the packet passes only while the sign's isEditable field is true.
      return ((TileEntitySign)tileEntity1).isEditable;
   }
}

/*
 * Shows a living entity to a single player by sending packets straight to that player's
 * connection, with no server-side entity behind it. initialize stores the player and TrackerState
 * and sends the spawn packet, so it must run before setLocation, despawn or setInvisible, which
 * read them. Visibility is not changed in place: setInvisible destroys the entity on the client
 * and spawns it again with the same id, type and location.
 */
package app.notify;

import net.minecraft.server.v1_7_R3.DataWatcher;
import net.minecraft.server.v1_7_R3.EntityPlayer;
import net.minecraft.server.v1_7_R3.MathHelper;
import net.minecraft.server.v1_7_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R3.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class PacketNpcEntity implements Npc {
   private TrackerState info;
   private Player player;
   /**
    * Mirrors info.invisible at the last spawn, so setInvisible can skip respawns when nothing
    * changes.
    */
   private boolean invisible;

   @Override
   public final void initialize(Player player, TrackerState info) {
      this.player = player;
      this.info = info;
      this.invisible = info.invisible;
      PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving();
      PacketWriter.setField(packet, "", info.entityId);
      PacketWriter.setField(packet, "", (byte)info.type);
      // Positions go out as fixed-point integers in thirty-seconds of a block, e.g. X 10.5 becomes
      // 336 and X -0.01 becomes -1.
      PacketWriter.setField(packet, "", MathHelper.floor(info.location.getX() * 32.0));
      PacketWriter.setField(packet, "", MathHelper.floor(info.location.getY() * 32.0));
      PacketWriter.setField(packet, "", MathHelper.floor(info.location.getZ() * 32.0));
      // Angles map 360 degrees onto 256 steps truncated to a byte, e.g. yaw 90 gives 64 and yaw
      // 270 gives 192, stored as -64.
      PacketWriter.setField(packet, "", (byte)((int)(info.location.getYaw() * 256.0F / 360.0F)));
      PacketWriter.setField(packet, "", (byte)((int)(info.location.getPitch() * 256.0F / 360.0F)));
      PacketWriter.setField(packet, "", (byte)((int)(info.location.getYaw() * 256.0F / 360.0F)));
      // The watcher has no owning entity; it only carries metadata for the packet.
      DataWatcher metadata = new DataWatcher(null);
      int useful = Flags.defaultValue;
      DataWatcher watcher = null;
      int index = 0;
      int step;
      // With Flags.defaultValue 0 exactly one entry is written: an invisible entity gets only the
      // flags byte at index 0 (step 0, then step 1 exits), a visible one only the float 1.0 at
      // index 6 (the default branch exits).
      if (useful == 0) {
         if (info.invisible) {
            watcher = metadata;
            index = 0;
            step = 0;
         } else {
            step = 2;
         }
      } else {
         step = 1;
      }

      build:
      while (true) {
         switch (step) {
            case 0:
               // entity flags byte, 0x20 marks the entity invisible
               watcher.a(index, (byte)32);
               step = 1;
               continue;
            case 1:
               if (useful != 0) {
                  step = 2;
                  continue;
               }

               break build;
            default:
               watcher = metadata;
               index = 6;
               if (useful == 0) {
                  watcher.a(index, 1.0F);
                  break build;
               }

               step = 0;
               continue;
         }
      }

      PacketWriter.setField(packet, "", metadata);
      // The cast requires the CraftBukkit player class of this server version.
      CraftPlayer cplayer = (CraftPlayer)player;
      EntityPlayer nms = cplayer.getHandle();
      nms.playerConnection.sendPacket(packet);
   }

   @Override
   public final void setInvisible(boolean invisible) {
      if (this.invisible != invisible) {
         this.despawn();
         // Same id, type and location, so the client sees the same entity reappear; initialize
         // then refreshes info and invisible.
         TrackerState newInfo = new TrackerState(
            this.info.entityId, this.info.type, this.info.location, invisible
         );
         this.initialize(this.player, newInfo);
      }
   }

   @Override
   public final void setLocation(Location location) {
      PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport();
      PacketWriter.setField(packet, "", this.info.entityId);
      PacketWriter.setField(packet, "", MathHelper.floor(location.getX() * 32.0));
      PacketWriter.setField(packet, "", MathHelper.floor(location.getY() * 32.0));
      PacketWriter.setField(packet, "", MathHelper.floor(location.getZ() * 32.0));
      PacketWriter.setField(packet, "", (byte)((int)(location.getYaw() * 256.0F / 360.0F)));
      PacketWriter.setField(packet, "", (byte)((int)(location.getPitch() * 256.0F / 360.0F)));
      PacketWriter.setField(packet, "", true);
      CraftPlayer cplayer = (CraftPlayer)this.player;
      EntityPlayer nms = cplayer.getHandle();
      nms.playerConnection.sendPacket(packet);
   }

   @Override
   public final void despawn() {
      // Only the client copy goes away; player and info stay set, so initialize can follow at
      // once.
      PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[]{this.info.entityId});
      CraftPlayer cplayer = (CraftPlayer)this.player;
      EntityPlayer nms = cplayer.getHandle();
      nms.playerConnection.sendPacket(packet);
   }

   @Override
   public final Player getPlayer() {
      return this.player;
   }

   @Override
   public final boolean isInvisible() {
      return this.invisible;
   }

   @Override
   public final int getEntityId() {
      return this.info.entityId;
   }
}

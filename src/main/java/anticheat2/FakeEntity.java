/*
 * Shows a single player a living entity that exists only in packets sent to that player's
 * connection. spawn stores the player and TrackerState, builds a spawn packet by writing
 * its fields through PacketWriter.setField, attaches a DataWatcher and sends it. setTarget sends a
 * teleport, reset sends a destroy for the same entity id, and setInvisible combines reset with a
 * fresh spawn. spawn must run first, because every other method reads the player
 * and state it stores.
 */
package anticheat2;

import net.minecraft.server.v1_7_R2.DataWatcher;
import net.minecraft.server.v1_7_R2.MathHelper;
import net.minecraft.server.v1_7_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R2.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FakeEntity implements EntityView {
   private Player player;
   private TrackerState state;
   /**
    * Mirrors state.invisible as of the last spawn. setInvisible compares against it to skip a respawn
    * when nothing changes.
    */
   private boolean invisible;

   // With both flags at zero: state.invisible writes metadata 0 = 32, otherwise metadata 6 = 1.0F.
   @Override
   public final void spawn(Player player, TrackerState state) {
      this.player = player;
      this.state = state;
      int flow = FlowState.flag;
      this.invisible = state.invisible;
      int guard = StringTable.flag;
      PacketPlayOutSpawnEntityLiving spawn = new PacketPlayOutSpawnEntityLiving();
      PacketWriter.setField(spawn, "a", state.entityId);
      PacketWriter.setField(spawn, "b", (byte)state.entityType);
      // Positions are sent as fixed-point values, the coordinate times 32 and floored. For
      // example, x = 10.5 becomes 336, and x = -0.1 becomes -4 because floor rounds down.
      PacketWriter.setField(spawn, "c", MathHelper.floor(state.location.getX() * 32.0D));
      int check = guard;
      PacketWriter.setField(spawn, "d", MathHelper.floor(state.location.getY() * 32.0D));
      PacketWriter.setField(spawn, "e", MathHelper.floor(state.location.getZ() * 32.0D));
      // Angles map 360 degrees onto 256 steps and are then narrowed to a byte. Yaw 90 gives 64,
      // and yaw 270 gives 192, which is stored as -64.
      PacketWriter.setField(spawn, "i", (byte)(state.location.getYaw() * 256.0F / 360.0F));
      PacketWriter.setField(spawn, "j", (byte)(state.location.getPitch() * 256.0F / 360.0F));
      PacketWriter.setField(spawn, "k", (byte)(state.location.getYaw() * 256.0F / 360.0F));
      // null is passed as the watcher's entity. The watcher gets a single entry below and is
      // attached to the packet under field l before sending.
      DataWatcher watcher = new DataWatcher(null);
      int value = check;
      int step;
      if(flow == 0) {
         if(value == 0) {
            // value carries invisibility into step 0. Nonzero leads to the byte entry at index 0;
            // zero falls through to the float entry at index 6.
            value = state.invisible ? 1 : 0;
            step = 0;
         } else {
            step = 1;
         }
      } else {
         step = 2;
      }

      while(true) {
         DataWatcher target;
         int index;
         writeByte: {
            zeroIndex: {
               switch(step) {
               case 0:
                  if(value != 0) {
                     target = watcher;
                     break zeroIndex;
                  }
                  break;
               case 1:
                  // After the byte is written, value is reset from check, which is zero on this
                  // path. The default step then sends the packet instead of writing again.
                  value = check;
                  if(flow == 0) {
                     step = 2;
                     continue;
                  }

                  step = 0;
                  continue;
               default:
                  if(value != 0) {
                     break;
                  }

                  PacketWriter.setField(spawn, "l", watcher);
                  ((CraftPlayer)player).getHandle().playerConnection.sendPacket(spawn);
                  return;
               }

               target = watcher;
               if(flow == 0) {
                  index = 6;
                  if(check != 0) {
                     break writeByte;
                  }

                  target.a(index, 1.0F);
                  PacketWriter.setField(spawn, "l", watcher);
                  ((CraftPlayer)player).getHandle().playerConnection.sendPacket(spawn);
                  return;
               }
            }

            index = 0;
         }

         target.a(index, (byte)32);
         step = 1;
      }
   }

   @Override
   public final void setInvisible(boolean invisible) {
      if(this.invisible != invisible) {
         // The old entity is destroyed first, so the client drops it before the same id is spawned
         // again.
         this.reset();
         // The respawn reuses the stored id, type and location. setTarget never updates state, so
         // a respawned entity appears at its original location, not at the last teleport target.
         this.spawn(this.player, new TrackerState(this.state.entityId, this.state.entityType, this.state.location, invisible));
      }
   }

   @Override
   public final void setTarget(Location location) {
      PacketPlayOutEntityTeleport teleport = new PacketPlayOutEntityTeleport();
      PacketWriter.setField(teleport, "a", this.state.entityId);
      PacketWriter.setField(teleport, "b", MathHelper.floor(location.getX() * 32.0D));
      PacketWriter.setField(teleport, "c", MathHelper.floor(location.getY() * 32.0D));
      PacketWriter.setField(teleport, "d", MathHelper.floor(location.getZ() * 32.0D));
      PacketWriter.setField(teleport, "e", (byte)(location.getYaw() * 256.0F / 360.0F));
      PacketWriter.setField(teleport, "f", (byte)(location.getPitch() * 256.0F / 360.0F));
      PacketWriter.setField(teleport, "g", true);
      ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(teleport);
   }

   @Override
   public final void reset() {
      // Destroys only the one id from state, and only on this player's connection.
      PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(new int[]{this.state.entityId});
      ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(destroy);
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
      // Returns the entity id held in state.
      return this.state.entityId;
   }
}

/*
 * Keeps one client-side entity per viewing player by filling packet fields by name through
 * PacketWriter and sending each packet on that player's connection. spawn stores the viewer and
 * the TrackerState that the other methods reuse. Visibility is part of the spawn metadata, so
 * setInvisible destroys the entity and spawns it again with a new state. Coordinates go out as
 * fixed-point ints (block position times 32, floored) and angles as one byte (degrees times 256
 * over 360).
 */
package anticheat2;

import net.minecraft.server.v1_8_R2.DataWatcher;
import net.minecraft.server.v1_8_R2.MathHelper;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R2.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Shows one entity to a single player by sending raw packets over that player's connection.
 * spawn must run first, because every other method reads player and state.
 */
public final class TrackedPlayer implements EntityView {
   private Player player;
   private TrackerState state;
   /**
    * Holds the flag of the current spawn, so setInvisible can return early when asked for the
    * value already shown.
    */
   private boolean invisible;

   @Override
   public final void spawn(Player player, TrackerState state) {
      this.player = player;
      this.state = state;
      this.invisible = state.invisible;
      PacketPlayOutSpawnEntityLiving spawn = new PacketPlayOutSpawnEntityLiving();
      PacketWriter.setField(spawn, "a", state.entityId);
      PacketWriter.setField(spawn, "b", (byte)state.entityType);
      // Example: x = 10.5 gives 336, and x = -0.01 gives floor(-0.32) = -1, which a plain int cast
      // would turn into 0.
      PacketWriter.setField(spawn, "c", MathHelper.floor(state.location.getX() * 32.0D));
      PacketWriter.setField(spawn, "d", MathHelper.floor(state.location.getY() * 32.0D));
      PacketWriter.setField(spawn, "e", MathHelper.floor(state.location.getZ() * 32.0D));
      // Yaw 90 gives 64; yaw 270 gives 192, which the byte cast wraps to -64, the same bit
      // pattern.
      PacketWriter.setField(spawn, "i", (byte)(state.location.getYaw() * 256.0F / 360.0F));
      PacketWriter.setField(spawn, "j", (byte)(state.location.getPitch() * 256.0F / 360.0F));
      PacketWriter.setField(spawn, "k", (byte)(state.location.getYaw() * 256.0F / 360.0F));
      // Built with a null entity, it only carries the metadata written below.
      DataWatcher watcher = new DataWatcher(null);
      // index 0 holds the entity flag byte, index 6 the health
      if(state.invisible) {
         watcher.a(0, (byte)32);
      } else {
         watcher.a(6, 1.0F);
      }

      PacketWriter.setField(spawn, "l", watcher);
      ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(spawn);
   }

   @Override
   public final void setInvisible(boolean invisible) {
      if(this.invisible != invisible) {
         // Removes the client's copy before respawning it under the same id with the new flag.
         this.reset();
         this.spawn(this.player, new TrackerState(this.state.entityId, this.state.entityType, this.state.location, invisible));
      }

   }

   @Override
   public final void setTarget(Location location) {
      // Only the client's copy moves. state.location keeps the spawn position, so a later
      // setInvisible respawns the entity there.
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
      // Only this entity's id goes into the destroy array; the stored state is kept, so a later
      // spawn can reuse it.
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
      // Before spawn, state is null and this throws NullPointerException, while getPlayer and
      // isInvisible return null and false instead.
      return this.state.entityId;
   }
}

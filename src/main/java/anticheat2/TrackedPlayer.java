package anticheat2;

import net.minecraft.server.v1_8_R2.DataWatcher;
import net.minecraft.server.v1_8_R2.MathHelper;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R2.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_8_R2.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Shows one entity to a single player by sending raw packets over that player's connection.
 * handleSession must run first, because every other method reads player and state.
 */
public final class TrackedPlayer implements EntityView {
   private Player player;
   private TrackerState state;
   private boolean invisible;

   @Override
   public final void handleSession(Player playerfield, TrackerState statefield) {
      this.player = playerfield;
      this.state = statefield;
      this.invisible = statefield.invisible;
      PacketPlayOutSpawnEntityLiving spawn = new PacketPlayOutSpawnEntityLiving();
      PacketWriter.setField(spawn, "a", statefield.entityId);
      PacketWriter.setField(spawn, "b", (byte)statefield.entityType);
      // Positions go out as fixed point: the coordinate times 32, floored. For example x = 10.5
      // gives 336, and x = -0.1 gives -4 because floor rounds down.
      PacketWriter.setField(spawn, "c", MathHelper.floor(statefield.location.getX() * 32.0D));
      PacketWriter.setField(spawn, "d", MathHelper.floor(statefield.location.getY() * 32.0D));
      PacketWriter.setField(spawn, "e", MathHelper.floor(statefield.location.getZ() * 32.0D));
      // Angles map 360 degrees onto 256 steps and wrap in a byte. Yaw 90 gives 64, and yaw 270
      // gives 192, which the byte holds as -64.
      PacketWriter.setField(spawn, "i", (byte)((int)(statefield.location.getYaw() * 256.0F / 360.0F)));
      PacketWriter.setField(spawn, "j", (byte)((int)(statefield.location.getPitch() * 256.0F / 360.0F)));
      PacketWriter.setField(spawn, "k", (byte)((int)(statefield.location.getYaw() * 256.0F / 360.0F)));
      DataWatcher watcher = new DataWatcher(null);
      // index 0 holds the entity flag byte, index 6 the health
      if(statefield.invisible) {
         watcher.a(0, (byte)32);
      } else {
         watcher.a(6, 1.0F);
      }

      PacketWriter.setField(spawn, "l", watcher);
      // The cast needs a CraftBukkit player; any other Player implementation throws
      // ClassCastException here.
      PlayerConnection connection = ((CraftPlayer)this.player).getHandle().playerConnection;
      connection.sendPacket(spawn);
   }

   @Override
   public final void setActive(boolean active) {
      if(this.invisible != active) {
         // The metadata is only written in the spawn packet, so changing it means destroying the
         // entity and spawning it again. Calling with the current value sends nothing.
         this.reset();
         this.handleSession(this.player, new TrackerState(this.state.entityId, this.state.entityType, this.state.location, active));
      }

   }

   @Override
   public final void setTarget(Location location) {
      // Only the client's copy moves. state.location keeps the spawn position, so a later
      // setActive respawns the entity there.
      PacketPlayOutEntityTeleport teleport = new PacketPlayOutEntityTeleport();
      PacketWriter.setField(teleport, "a", this.state.entityId);
      PacketWriter.setField(teleport, "b", MathHelper.floor(location.getX() * 32.0D));
      PacketWriter.setField(teleport, "c", MathHelper.floor(location.getY() * 32.0D));
      PacketWriter.setField(teleport, "d", MathHelper.floor(location.getZ() * 32.0D));
      PacketWriter.setField(teleport, "e", (byte)((int)(location.getYaw() * 256.0F / 360.0F)));
      PacketWriter.setField(teleport, "f", (byte)((int)(location.getPitch() * 256.0F / 360.0F)));
      PacketWriter.setField(teleport, "g", true);
      PlayerConnection connection = ((CraftPlayer)this.player).getHandle().playerConnection;
      connection.sendPacket(teleport);
   }

   @Override
   public final void reset() {
      // Destroys the entity for this player only; visible and state keep their values.
      PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(new int[]{this.state.entityId});
      PlayerConnection connection = ((CraftPlayer)this.player).getHandle().playerConnection;
      connection.sendPacket(destroy);
   }

   @Override
   public final Player getPlayer() {
      return this.player;
   }

   @Override
   public final boolean isActive() {
      return this.invisible;
   }

   @Override
   public final int getCount() {
      return this.state.entityId;
   }
}

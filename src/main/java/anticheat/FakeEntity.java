/*
 * Shows one living entity to one player by sending spawn, teleport and destroy packets directly to
 * that player's connection. spawn must run first, because it stores the player and entity info
 * that teleport, hide and the getters read. setInvisible changes visibility by destroying the
 * entity and spawning it again under the same id, because the invisibility flag is only written
 * into the spawn packet's metadata.
 */
package anticheat;

import net.minecraft.server.v1_8_R2.DataWatcher;
import net.minecraft.server.v1_8_R2.MathHelper;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R2.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_8_R2.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FakeEntity implements CombatEntry {
   private Player player;
   /**
    * Holds the details from the last spawn call. teleport does not update it, so a re-spawn from
    * setInvisible places the entity at the last spawned location.
    */
   private EntityInfo info;
   private boolean invisible;

   @Override
   public final void spawn(Player player, EntityInfo entityInfo) {
      this.player = player;
      this.info = entityInfo;
      boolean enabled = CheckSettings.enabled;
      this.invisible = entityInfo.invisible;
      PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving();
      PacketWriter.write(packet, "", entityInfo.entityId);
      PacketWriter.write(packet, "", (byte)entityInfo.type);
      // Coordinates are sent as fixed-point ints in 1/32-block units. For example, x = 10.5 gives
      // floor(336.0) = 336.
      PacketWriter.write(packet, "", MathHelper.floor(entityInfo.location.getX() * 32.0D));
      PacketWriter.write(packet, "", MathHelper.floor(entityInfo.location.getY() * 32.0D));
      PacketWriter.write(packet, "", MathHelper.floor(entityInfo.location.getZ() * 32.0D));
      // Angles are scaled to 256 steps per full turn and cut to a byte. Yaw 90 gives 64, and yaw
      // 270 gives 192, which is stored as -64. The yaw is written a second time two fields later.
      PacketWriter.write(packet, "", (byte)((int)(entityInfo.location.getYaw() * 256.0F / 360.0F)));
      PacketWriter.write(packet, "", (byte)((int)(entityInfo.location.getPitch() * 256.0F / 360.0F)));
      PacketWriter.write(packet, "", (byte)((int)(entityInfo.location.getYaw() * 256.0F / 360.0F)));
      DataWatcher dataWatcher = new DataWatcher(null);
      if (!enabled) {
         // Bit 32 in the flag byte at index 0 makes the client draw the entity invisible. A
         // visible entity gets the float 1.0 at index 6 instead.
         if (entityInfo.invisible) {
            dataWatcher.a(0, (byte)32);
         } else {
            dataWatcher.a(6, 1.0F);
         }
      } else {
         while (true) {
            dataWatcher.a(6, (byte)32);
         }
      }

      PacketWriter.write(packet, "", dataWatcher);
      PlayerConnection playerConnection = ((CraftPlayer)player).getHandle().playerConnection;
      playerConnection.sendPacket(packet);
   }

   @Override
   public final void setInvisible(boolean invisible) {
      // Packets are only sent on a real change. The destroy goes out before the re-spawn, so the
      // old entity is removed before one with the same id is added.
      if (this.invisible != invisible) {
         this.hide();
         EntityInfo newInfo = new EntityInfo(this.info.entityId, this.info.type, this.info.location, invisible);
         this.spawn(this.player, newInfo);
      }

   }

   @Override
   public final void teleport(Location location) {
      PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport();
      PacketWriter.write(packet, "", this.info.entityId);
      PacketWriter.write(packet, "", MathHelper.floor(location.getX() * 32.0D));
      PacketWriter.write(packet, "", MathHelper.floor(location.getY() * 32.0D));
      PacketWriter.write(packet, "", MathHelper.floor(location.getZ() * 32.0D));
      PacketWriter.write(packet, "", (byte)((int)(location.getYaw() * 256.0F / 360.0F)));
      PacketWriter.write(packet, "", (byte)((int)(location.getPitch() * 256.0F / 360.0F)));
      // The final boolean is the teleport packet's on-ground flag.
      PacketWriter.write(packet, "", true);
      PlayerConnection playerConnection = ((CraftPlayer)this.player).getHandle().playerConnection;
      playerConnection.sendPacket(packet);
   }

   @Override
   public final void hide() {
      // The destroy packet takes an array of ids, and only this entity's id is sent. info keeps
      // the id, so a later spawn can reuse it.
      PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[]{this.info.entityId});
      PlayerConnection playerConnection = ((CraftPlayer)this.player).getHandle().playerConnection;
      playerConnection.sendPacket(packet);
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

/*
 * Shows one viewer a fake living entity made only of packets, with no server-side entity behind
 * it. spawn stores the viewer and the EntityInfo, fills the spawn packet's fields by name through
 * PacketWriter, and sends it; teleport and despawn reuse the stored entity id. Invisibility is
 * fixed in the spawn metadata, so setInvisible destroys the entity and respawns it at its original
 * spawn location.
 */
package anticheat;

import net.minecraft.server.v1_8_R1.DataWatcher;
import net.minecraft.server.v1_8_R1.MathHelper;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R1.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcSpawnerV18 implements CombatEntry {
    /**
     * Spawn-time data; teleport never updates its location, so a respawn returns the entity to
     * where it first appeared.
     */
    private EntityInfo data;
    private boolean invisible;
    private Player player;

    @Override
    public final void spawn(Player player, EntityInfo entityInfo) {
        this.player = player;
        this.data = entityInfo;
        this.invisible = entityInfo.invisible;
        PacketPlayOutSpawnEntityLiving packetPlayOutSpawnEntityLiving = new PacketPlayOutSpawnEntityLiving();
        PacketWriter.write(packetPlayOutSpawnEntityLiving, "a", entityInfo.entityId);
        PacketWriter.write(packetPlayOutSpawnEntityLiving, "b", (byte)entityInfo.entityType);
        // Positions are sent as fixed-point integers of the coordinate times 32, floored: x = 10.4
        // becomes floor(332.8) = 332.
        PacketWriter.write(packetPlayOutSpawnEntityLiving, "c", MathHelper.floor((double)(entityInfo.location.getX() * 32.0)));
        PacketWriter.write(packetPlayOutSpawnEntityLiving, "d", MathHelper.floor((double)(entityInfo.location.getY() * 32.0)));
        PacketWriter.write(packetPlayOutSpawnEntityLiving, "e", MathHelper.floor((double)(entityInfo.location.getZ() * 32.0)));
        // Angles are packed into a byte as 256 steps per full turn: yaw 90 gives 64, and yaw 270
        // gives 192, which the byte cast wraps to -64.
        PacketWriter.write(packetPlayOutSpawnEntityLiving, "i", (byte)(entityInfo.location.getYaw() * 256.0f / 360.0f));
        PacketWriter.write(packetPlayOutSpawnEntityLiving, "j", (byte)(entityInfo.location.getPitch() * 256.0f / 360.0f));
        PacketWriter.write(packetPlayOutSpawnEntityLiving, "k", (byte)(entityInfo.location.getYaw() * 256.0f / 360.0f));
        // Only one metadata entry is set: the flags byte for a hidden entity, or health for a
        // shown one.
        DataWatcher dataWatcher = new DataWatcher(null);
        if (entityInfo.invisible) {
            // Entity flag 0x20: invisible
            dataWatcher.a(0, (byte) 32);
        } else {
            // Health
            dataWatcher.a(6, 1.0f);
        }
        PacketWriter.write(packetPlayOutSpawnEntityLiving, "l", dataWatcher);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packetPlayOutSpawnEntityLiving);
    }

    @Override
    public final void setInvisible(boolean invisible) {
        // Asking for the current state does nothing, so repeated calls from a tick loop send no
        // packets.
        if (this.invisible != invisible) {
            this.despawn();
            this.spawn(this.player, new EntityInfo(this.data.entityId, this.data.entityType, this.data.location, invisible));
        }
    }

    @Override
    public final void teleport(Location location) {
        PacketPlayOutEntityTeleport packetPlayOutEntityTeleport = new PacketPlayOutEntityTeleport();
        PacketWriter.write(packetPlayOutEntityTeleport, "a", this.data.entityId);
        PacketWriter.write(packetPlayOutEntityTeleport, "b", MathHelper.floor((double)(location.getX() * 32.0)));
        PacketWriter.write(packetPlayOutEntityTeleport, "c", MathHelper.floor((double)(location.getY() * 32.0)));
        PacketWriter.write(packetPlayOutEntityTeleport, "d", MathHelper.floor((double)(location.getZ() * 32.0)));
        PacketWriter.write(packetPlayOutEntityTeleport, "e", (byte)(location.getYaw() * 256.0f / 360.0f));
        PacketWriter.write(packetPlayOutEntityTeleport, "f", (byte)(location.getPitch() * 256.0f / 360.0f));
        PacketWriter.write(packetPlayOutEntityTeleport, "g", true);
        ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(packetPlayOutEntityTeleport);
    }

    @Override
    public final void despawn() {
        // The destroy packet goes only to the stored viewer; the stored fields stay set, so spawn
        // can be called again afterwards.
        PacketPlayOutEntityDestroy packetPlayOutEntityDestroy = new PacketPlayOutEntityDestroy(new int[]{this.data.entityId});
        ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(packetPlayOutEntityDestroy);
    }

    @Override
    public final Player getViewer() {
        return this.player;
    }

    @Override
    public final boolean isInvisible() {
        return this.invisible;
    }

    @Override
    public final int getEntityId() {
        return this.data.entityId;
    }
}

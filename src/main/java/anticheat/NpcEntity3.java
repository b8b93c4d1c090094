/*
 * Shows a living entity to one player by building spawn, teleport and destroy packets and sending
 * them down that player's connection. spawn stores the viewer and EntityInfo that teleport,
 * despawn, setInvisible and the getters reuse, so it must run first. Changing invisibility
 * destroys the entity and spawns it again under the same id.
 */
package anticheat;

import java.util.UUID;

import net.minecraft.server.v1_10_R1.DataWatcher;
import net.minecraft.server.v1_10_R1.DataWatcherRegistry;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_10_R1.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcEntity3 implements CombatEntry {

    private Player player;
    private EntityInfo state;
    private boolean invisible;

    @Override
    public final void spawn(final Player player, final EntityInfo state) {
        this.player = player;
        this.state = state;
        final boolean debug = Settings2.debug;
        this.invisible = state.invisible;
        PacketPlayOutSpawnEntityLiving spawnEntityLiving = new PacketPlayOutSpawnEntityLiving();
        // Written in order: id, a new random UUID on each spawn, type, x, y, z, three angle bytes,
        // three zeros and the metadata.
        PacketWriter.write(spawnEntityLiving, "", state.entityId);
        PacketWriter.write(spawnEntityLiving, "", UUID.randomUUID());
        PacketWriter.write(spawnEntityLiving, "", (byte) state.type);
        PacketWriter.write(spawnEntityLiving, "", state.location.getX());
        PacketWriter.write(spawnEntityLiving, "", state.location.getY());
        PacketWriter.write(spawnEntityLiving, "", state.location.getZ());
        // Angles are packed into a byte as 256 steps per turn: yaw 90 gives 64, and yaw 270 gives
        // 192, which the byte cast wraps to -64.
        PacketWriter.write(spawnEntityLiving, "", (byte) ((int) ((state.location.getYaw() * 256.0F) / 360.0F)));
        PacketWriter.write(spawnEntityLiving, "", (byte) ((int) ((state.location.getPitch() * 256.0F) / 360.0F)));
        PacketWriter.write(spawnEntityLiving, "", (byte) ((int) ((state.location.getYaw() * 256.0F) / 360.0F)));
        PacketWriter.write(spawnEntityLiving, "", 0);
        PacketWriter.write(spawnEntityLiving, "", 0);
        PacketWriter.write(spawnEntityLiving, "", 0);
        DataWatcher dataWatcher = new DataWatcher(null);
        if (state.invisible) {
            // Metadata index 0 holds the entity flag byte, where 0x20 marks it invisible; a
            // visible entity gets no entry at all.
            dataWatcher.set(DataWatcherRegistry.a.a(0), (byte) 0x20);
        }
        PacketWriter.write(spawnEntityLiving, "", dataWatcher);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(spawnEntityLiving);
        if (debug) {
            // Every debug-mode spawn flips BaseChatListener.debug, so a respawn from setInvisible
            // flips it again.
            BaseChatListener.debug = !BaseChatListener.debug;
        }
    }

    @Override
    public final void setInvisible(final boolean invisible) {
        final boolean debug = Settings2.debug;
        // Outside debug mode an unchanged flag returns early; in debug mode the entity is always
        // despawned and respawned.
        if (!debug) {
            if (this.invisible == invisible) {
                return;
            }
        }
        despawn();
        // The respawn keeps id, type and the location from the last spawn, since teleport never
        // updates state.
        final EntityInfo entityInfo = new EntityInfo(state.entityId, state.type, state.location, invisible);
        spawn(player, entityInfo);
    }

    @Override
    public final void teleport(Location location) {
        PacketPlayOutEntityTeleport teleport = new PacketPlayOutEntityTeleport();
        PacketWriter.write(teleport, "", state.entityId);
        PacketWriter.write(teleport, "", location.getX());
        PacketWriter.write(teleport, "", location.getY());
        PacketWriter.write(teleport, "", location.getZ());
        PacketWriter.write(teleport, "", (byte) ((int) ((location.getYaw() * 256.0F) / 360.0F)));
        PacketWriter.write(teleport, "", (byte) ((int) ((location.getPitch() * 256.0F) / 360.0F)));
        PacketWriter.write(teleport, "", true);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(teleport);
    }

    @Override
    public final void despawn() {
        // Sent only to the stored viewer, with a one-element id array; the stored state is left as
        // it is.
        PacketPlayOutEntityDestroy entityDestroy = new PacketPlayOutEntityDestroy(new int[]{state.entityId});
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(entityDestroy);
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
        return this.state.entityId;
    }

}

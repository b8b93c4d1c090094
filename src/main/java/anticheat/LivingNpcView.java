/*
 * Shows one player a living entity that exists only on that player's client, built from 1.9 server
 * packets written field by field through ReflectionHelper. spawn stores the viewer and EntityInfo,
 * and teleport, despawn and setInvisible all reuse them, so spawn must run before any of the
 * others. Changing visibility destroys the entity and spawns it again with a new EntityInfo that
 * keeps the old id.
 */
package anticheat;

import net.minecraft.server.v1_9_R1.DataWatcher;
import net.minecraft.server.v1_9_R1.DataWatcherObject;
import net.minecraft.server.v1_9_R1.MathHelper;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_9_R1.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class LivingNpcView implements VersionAdapter {

    private Player player;
    private boolean invisible;
    private EntityInfo state;

    // implement version adapter
    @Override
    public final void spawn(Player player, EntityInfo state) {

        this.player = player;
        this.invisible = state.invisible;
        this.state = state;

        final boolean isTest = Settings.false___;
        final PacketPlayOutSpawnEntityLiving spawnPacket = new PacketPlayOutSpawnEntityLiving();

        // version specific
        ReflectionHelper.setField(spawnPacket, "", state.entityId);
        ReflectionHelper.setField(spawnPacket, "", (byte) state.type);
        // Each coordinate is scaled by 32 and floored, so x = 10.5 becomes 336 and x = -0.01
        // becomes -1.
        ReflectionHelper.setField(spawnPacket, "", MathHelper.floor(state.location.getX() * 32));
        ReflectionHelper.setField(spawnPacket, "", MathHelper.floor(state.location.getY() * 32));
        ReflectionHelper.setField(spawnPacket, "", MathHelper.floor(state.location.getZ() * 32));
        // Angles map 360 degrees onto 256 steps: yaw 90 gives 64, and yaw 270 gives 192, which the
        // byte cast stores as -64.
        ReflectionHelper.setField(spawnPacket, "", (byte) (state.location.getYaw() * 256 / 360));
        ReflectionHelper.setField(spawnPacket, "", (byte) (state.location.getPitch() * 256 / 360));
        ReflectionHelper.setField(spawnPacket, "", (byte) (state.location.getYaw() * 256 / 360));

        // The watcher is built with a null entity, so every value on it comes only from the
        // register calls below.
        final DataWatcher workaround = new DataWatcher(null);

        // version specific
        if (state.invisible) {

            final DataWatcherObject<Byte> bitMask = new DataWatcherObject<>(0, null);
            // 1 << 5 is 32, the bit this code uses as the invisible flag.
            final Byte entityState = (byte) (1 << 5); // bit mask 5 = invisible
            workaround.register(bitMask, entityState);
        }
        else {

            final DataWatcherObject iWasHere = new DataWatcherObject(6, null);

            // When Settings.false___ is true, index 6 receives the byte flag value instead of the
            // float 1F.
            if (!isTest) {
                workaround.register(iWasHere, 1F);
            }
            else {
                final Byte entityState = (byte) (1 << 5);
                workaround.register(iWasHere, entityState);
            }
        }

        // The watcher must be set on the packet before sending, or the client gets none of the
        // values registered above.
        ReflectionHelper.setField(spawnPacket, "", workaround);

        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(spawnPacket);
    }

    @Override
    public final void setInvisible(boolean invisible) {

        // Respawns only when the flag actually changes, or always when Settings.false___ is true;
        // despawn runs first so the old entity id is cleared before the same id is spawned again.
        if (Settings.false___ || (this.invisible != invisible)) {

            despawn();
            // Location comes from the stored state, which teleport does not update, so the entity
            // reappears where it was first spawned.
            final EntityInfo newData = new EntityInfo(state.entityId, state.type, state.location, invisible);

            spawn(player, newData);
        }
    }

    @Override
    public final void teleport(Location location) {

        // version specific code
        PacketPlayOutEntityTeleport teleport = new PacketPlayOutEntityTeleport();

        // Sent as a constant true with the teleport packet.
        final boolean doForceLocation = true;

        // Uses the id from the last spawn together with the same 32x position and 256-step angle
        // scaling as spawn.
        ReflectionHelper.setField(teleport, "", state.entityId);
        ReflectionHelper.setField(teleport, "", MathHelper.floor(location.getX() * 32));
        ReflectionHelper.setField(teleport, "", MathHelper.floor(location.getY() * 32));
        ReflectionHelper.setField(teleport, "", MathHelper.floor(location.getZ() * 32));
        ReflectionHelper.setField(teleport, "", (byte) (location.getYaw() * 256 / 360));
        ReflectionHelper.setField(teleport, "", (byte) (location.getPitch() * 256 / 360));
        ReflectionHelper.setField(teleport, "", doForceLocation);

        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(teleport);
    }

    @Override
    public final void despawn() {

        // version specific code
        final PacketPlayOutEntityDestroy despawnPacket = new PacketPlayOutEntityDestroy(this.state.entityId);

        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(despawnPacket);
    }

    @Override
    public final Player getViewer() {
        return player;
    }

    @Override
    public final boolean isInvisible() {
        return invisible;
    }

    @Override
    public final int getEntityId() {
        return state.entityId;
    }
}

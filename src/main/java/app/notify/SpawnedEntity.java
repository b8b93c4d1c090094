/*
 * Shows one viewer a client-only living entity of a given type by sending spawn, teleport and
 * destroy packets directly, with no server entity behind them. The id, type, location and
 * invisibility all come from the TrackerState passed to initialize, which must run first.
 * setLocation and despawn reuse that id and the stored viewer. Packet fields are filled by name
 * through PacketWriter, so each field letter must match the packet class in use.
 */
package app.notify;

import net.minecraft.server.v1_8_R3.DataWatcher;
import net.minecraft.server.v1_8_R3.MathHelper;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class SpawnedEntity implements NpcHandler {
    private Player player;
    /**
     * Holds the id, type, spawn location and flag. setLocation never updates it, so a respawn from
     * setInvisible reappears at this location.
     */
    private TrackerState state;

    private boolean invisible;

    /**
     * Records the viewer, state and flag, then sends the viewer one spawn packet built entirely
     * from the state. The id is taken as given rather than allocated here.
     */
    @Override
    public void initialize(final Player player, final TrackerState state) {
        this.player = player;
        this.state = state;
        this.invisible = state.invisible;

        PacketPlayOutSpawnEntityLiving spawn = new PacketPlayOutSpawnEntityLiving();
        PacketWriter.setField(spawn, "a", state.entityId);
        // The type is narrowed to a byte, so any value above 127 wraps to a negative number.
        PacketWriter.setField(spawn, "b", (byte) state.type);
        // Positions are fixed point in thirty-seconds of a block and floored: x = 10.5 gives 336,
        // and x = -0.01 gives floor(-0.32) = -1.
        PacketWriter.setField(spawn, "c", MathHelper.floor(state.location.getX() * 32.0d));
        PacketWriter.setField(spawn, "d", MathHelper.floor(state.location.getY() * 32.0d));
        PacketWriter.setField(spawn, "e", MathHelper.floor(state.location.getZ() * 32.0d));
        // Angles become 256ths of a turn: yaw 90 gives 64, while yaw 270 gives 192, which the byte
        // cast stores as -64.
        PacketWriter.setField(spawn, "i", (byte) ((int) (state.location.getYaw() * 256.0f / 360.0f)));
        PacketWriter.setField(spawn, "j", (byte) ((int) (state.location.getPitch() * 256.0f / 360.0f)));
        // Field k, the head, turns with the body: it gets the yaw.
        PacketWriter.setField(spawn, "k", (byte) ((int) (state.location.getYaw() * 256.0f / 360.0f)));

        // Invisible entities only get the invisibility flag, visible ones only the float at index 6
        DataWatcher dataWatcher = new DataWatcher(null);
        if (state.invisible)
            dataWatcher.a(0, (byte) 32);
        else
            dataWatcher.a(6, (float) 1);
        // The watcher built above is attached as the packet's metadata.
        PacketWriter.setField(spawn, "l", dataWatcher);

        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(spawn);
    }

    /**
     * Acts only when the flag changes. It destroys the entity for the viewer and respawns it with
     * the same id and type, at the stored spawn location, with the new flag.
     */
    @Override
    public void setInvisible(final boolean invisible) {
        if (this.invisible != invisible) {
            this.despawn();
            this.initialize(this.player, new TrackerState(this.state.entityId, this.state.type, this.state.location, invisible));
        }
    }

    /**
     * Sends the viewer an absolute teleport for the stored id, encoding position and angles the
     * same way initialize does, e.g. y = 64.0 becomes 2048; the state is left unchanged.
     */
    @Override
    public void setLocation(final Location location) {
        PacketPlayOutEntityTeleport teleport = new PacketPlayOutEntityTeleport();
        PacketWriter.setField(teleport, "a", this.state.entityId);
        PacketWriter.setField(teleport, "b", MathHelper.floor(location.getX() * 32.0d));
        PacketWriter.setField(teleport, "c", MathHelper.floor(location.getY() * 32.0d));
        PacketWriter.setField(teleport, "d", MathHelper.floor(location.getZ() * 32.0d));
        PacketWriter.setField(teleport, "e", (byte) ((int) (location.getYaw() * 256.0f / 360.0f)));
        PacketWriter.setField(teleport, "f", (byte) ((int) (location.getPitch() * 256.0f / 360.0f)));
        PacketWriter.setField(teleport, "g", true);

        ((CraftPlayer) this.player).getHandle().playerConnection.sendPacket(teleport);
    }

    /**
     * Sends the destroy for the stored id. The state and flag remain, so setInvisible and
     * setLocation can still address the same id afterwards.
     */
    @Override
    public void despawn() {
        PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(this.state.entityId);
        ((CraftPlayer) this.player).getHandle().playerConnection.sendPacket(destroy);
    }

    @Override
    public Player getPlayer() {
        return this.player;
    }

    @Override
    public boolean isInvisible() {
        return this.invisible;
    }

    /**
     * Always read from the state, so a respawn through setInvisible keeps returning the same id.
     */
    @Override
    public int getEntityId() {
        return this.state.entityId;
    }
}

/*
 * Shows a living entity that exists only on one player's client, using this server version's
 * packet and DataWatcherObject classes. initialize stores the player and spawn state, writes the
 * id, type, position in 1/32 of a block and packed angles, registers one watcher value and sends
 * the spawn packet. setLocation and despawn send teleport and destroy packets for the stored id.
 * setInvisible respawns with the new flag. Both initialize and setInvisible also read or change
 * the shared Flags.branchFlag, so calls made earlier can change how later calls behave.
 */
package app.notify;

import net.minecraft.server.v1_9_R2.DataWatcher;
import net.minecraft.server.v1_9_R2.DataWatcherObject;
import net.minecraft.server.v1_9_R2.MathHelper;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_9_R2.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FakeEntity19 implements NpcHandler {
    private Player player;

    private TrackerState spawnInfo;

    private boolean sneaking;

    @Override
    public final void initialize(Player player, TrackerState spawnInfo) {
        this.player = player;
        this.spawnInfo = spawnInfo;
        sneaking = spawnInfo.invisible;

        PacketPlayOutSpawnEntityLiving spawnEntity = new PacketPlayOutSpawnEntityLiving();
        PacketWriter.setField(spawnEntity, "", spawnInfo.entityId);
        // This value is read once here; the increment at the end of the method starts from it, not
        // from the current global.
        int flag = Flags.branchFlag;
        PacketWriter.setField(spawnEntity, "", (byte) spawnInfo.type);
        PacketWriter.setField(spawnEntity, "", MathHelper.floor(spawnInfo.location.getX() * 32.0D));
        PacketWriter.setField(spawnEntity, "", MathHelper.floor(spawnInfo.location.getY() * 32.0D));
        PacketWriter.setField(spawnEntity, "", MathHelper.floor(spawnInfo.location.getZ() * 32.0D));
        // For example, a yaw of 180 degrees packs to 128, which becomes -128 as a byte; the pitch
        // uses the same scale.
        PacketWriter.setField(spawnEntity, "", (byte) (spawnInfo.location.getYaw() * 256.0F / 360.0F));
        PacketWriter.setField(spawnEntity, "", (byte) (spawnInfo.location.getPitch() * 256.0F / 360.0F));
        PacketWriter.setField(spawnEntity, "", (byte) (spawnInfo.location.getYaw() * 256.0F / 360.0F));

        DataWatcher watcher = new DataWatcher(null);
        // Invisibility takes precedence over the flag: byte 32 at index 0. Otherwise index 6 gets
        // the float 1.0 when the flag is zero, or byte 32 when it is not.
        if (spawnInfo.invisible) {
            watcher.register(new DataWatcherObject(0, null), (byte) (1 << 5));
        } else if (flag == 0) {
            watcher.register(new DataWatcherObject(6, null), 1.0F);
        } else {
            watcher.register(new DataWatcherObject(6, null), (byte) (1 << 5));
        }
        PacketWriter.setField(spawnEntity, "", watcher);

        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(spawnEntity);
        // After the packet is sent, a non-zero Check.branchFlag stores the local copy plus one
        // into Flags.branchFlag. For example, 0 becomes 1, and from then on setInvisible no longer
        // takes its early return.
        if (Check.branchFlag != 0) {
            flag++;
            Flags.branchFlag = flag;
        }
    }

    @Override
    public final void setInvisible(boolean invisible) {
        // The shortcut for an unchanged state applies only while Flags.branchFlag is zero;
        // otherwise every call destroys the entity and spawns it again.
        if (Flags.branchFlag == 0 && sneaking == invisible) {
            return;
        }
        despawn();
        // The respawn keeps the id, type and original spawn location; a position sent by
        // setLocation is not carried over.
        TrackerState state = new TrackerState(spawnInfo.entityId, spawnInfo.type, spawnInfo.location, invisible);
        initialize(player, state);
    }

    @Override
    public final void setLocation(Location location) {
        PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport();
        PacketWriter.setField(packet, "", spawnInfo.entityId);
        PacketWriter.setField(packet, "", MathHelper.floor(location.getX() * 32.0D));
        PacketWriter.setField(packet, "", MathHelper.floor(location.getY() * 32.0D));
        PacketWriter.setField(packet, "", MathHelper.floor(location.getZ() * 32.0D));
        PacketWriter.setField(packet, "", (byte) (location.getYaw() * 256.0F / 360.0F));
        PacketWriter.setField(packet, "", (byte) (location.getPitch() * 256.0F / 360.0F));
        // The teleport leaves spawnInfo unchanged, so getEntityId and later respawns are not
        // affected by it.
        PacketWriter.setField(packet, "", true);

        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
    }

    @Override
    public final void despawn() {
        PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(new int[]{ spawnInfo.entityId });
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(destroy);
    }

    @Override
    public final Player getPlayer() {
        return player;
    }

    @Override
    public final boolean isInvisible() {
        return sneaking;
    }

    @Override
    public final int getEntityId() {
        return spawnInfo.entityId;
    }

    public FakeEntity19() {}
}

/*
 * Shows one living entity to a single viewer by sending raw spawn, teleport and destroy packets
 * over that player's connection. spawn must run first, because it stores the viewer and the
 * EntityInfo that teleport, despawn, setInvisible and getEntityId all read. Invisibility is
 * toggled by destroying the entity and spawning it again with the same id, type and location.
 */
package anticheat;

import net.minecraft.server.v1_8_R3.DataWatcher;
import net.minecraft.server.v1_8_R3.MathHelper;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcEntity2 implements CombatEntry {

    private Player owner;
    private EntityInfo state;
    private boolean invisible;

    @Override
    public final void spawn(final Player owner, final EntityInfo state) {
        this.owner = owner;
        this.state = state;
        this.invisible = state.invisible;
        final PacketPlayOutSpawnEntityLiving npcPacket = new PacketPlayOutSpawnEntityLiving();

        PacketWriter.write(npcPacket, "", state.entityId);
        PacketWriter.write(npcPacket, "", (byte)state.type);
        // Positions are sent as fixed-point integers: block coordinates times 32, floored, so x =
        // 10.5 becomes 336 and x = -0.1 becomes -4.
        PacketWriter.write(npcPacket, "", MathHelper.floor(state.location.getX() * 32.0));
        PacketWriter.write(npcPacket, "", MathHelper.floor(state.location.getY() * 32.0));
        PacketWriter.write(npcPacket, "", MathHelper.floor(state.location.getZ() * 32.0));
        // Angles are scaled to 256 steps per full turn and cast to byte, so 90° gives 64, and 270°
        // gives 192, which wraps to -64.
        PacketWriter.write(npcPacket, "", (byte)(state.location.getYaw() * 256.0f / 360.0f));
        PacketWriter.write(npcPacket, "", (byte)(state.location.getPitch() * 256.0f / 360.0f));
        PacketWriter.write(npcPacket, "", (byte)(state.location.getYaw() * 256.0f / 360.0f));
        final DataWatcher watcher = new DataWatcher(null);
        // Metadata index 0 set to 32 is the invisible flag bit; when visible, index 6, the health
        // value, is set to 1.0 instead.
        if (state.invisible) {
            watcher.a(0, (byte)32);
        }
        else {
            watcher.a(6, 1.0f);
        }
        PacketWriter.write(npcPacket, "", watcher);
        ((CraftPlayer)owner).getHandle().playerConnection.sendPacket(npcPacket);
    }

    @Override
    public final void setInvisible(final boolean invisible) {
        // A request that matches the current flag does nothing. A change removes the entity from
        // the viewer's client and respawns it with the same id, type and location, and spawn then
        // stores the new flag.
        if (this.invisible != invisible) {
            this.despawn();
            this.spawn(this.owner, new EntityInfo(this.state.entityId, this.state.type, this.state.location, invisible));
        }
    }

    @Override
    public final void teleport(final Location to) {
        final PacketPlayOutEntityTeleport teleportPacket = new PacketPlayOutEntityTeleport();

        PacketWriter.write(teleportPacket, "", this.state.entityId);
        PacketWriter.write(teleportPacket, "", MathHelper.floor(to.getX() * 32.0));
        PacketWriter.write(teleportPacket, "", MathHelper.floor(to.getY() * 32.0));
        PacketWriter.write(teleportPacket, "", MathHelper.floor(to.getZ() * 32.0));
        PacketWriter.write(teleportPacket, "", (byte)(to.getYaw() * 256.0f / 360.0f));
        PacketWriter.write(teleportPacket, "", (byte)(to.getPitch() * 256.0f / 360.0f));
        PacketWriter.write(teleportPacket, "", true);
        ((CraftPlayer)this.owner).getHandle().playerConnection.sendPacket(teleportPacket);
    }

    @Override
    public final void despawn() {
        // Removes only this entity id, and only on the owner's client; owner and state are kept,
        // so spawn can be called again later.
        final PacketPlayOutEntityDestroy destroyPacket = new PacketPlayOutEntityDestroy(new int[] { this.state.entityId });
        final PlayerConnection playerConnection = ((CraftPlayer)this.owner).getHandle().playerConnection;
        playerConnection.sendPacket(destroyPacket);
    }

    @Override
    public final Player getViewer() {
        return this.owner;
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

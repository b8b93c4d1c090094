/*
 * Shows a living entity to one player only, by building spawn, teleport and destroy packets and
 * sending them straight down that player's connection. The server world never holds the entity.
 * spawn stores the viewer and the NpcData that teleport, despawn and setInvisible reuse later, so
 * spawn must run before any of them. setInvisible switches visibility by destroying the entity and
 * sending it again under the same id.
 */
package anticheat;

import net.minecraft.server.v1_7_R2.DataWatcher;
import net.minecraft.server.v1_7_R2.MathHelper;
import net.minecraft.server.v1_7_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R2.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcEntity implements VersionAdapter {

    private Player player;
    private NpcData npcData;
    /**
     * Holds the visibility last sent by spawn; setInvisible compares against it to skip a needless
     * resend.
     */
    private boolean invisible;

    @Override
    public void spawn(Player p, NpcData npc) {
        this.player = p;
        this.npcData = npc;

        this.invisible = npc.invisible;

        PacketPlayOutSpawnEntityLiving packet;

        PacketWriter.setField(packet = new PacketPlayOutSpawnEntityLiving(), "", npc.entityId);
        PacketWriter.setField(packet, "", (byte) npc.entityType);
        // Positions are sent as fixed-point ints: the block coordinate times 32, rounded down. So
        // x = 10.5 gives 336 and x = -0.1 gives -4.
        PacketWriter.setField(packet, "",
                MathHelper.floor(npc.location.getX() * 32.0D));
        PacketWriter.setField(packet, "",
                MathHelper.floor(npc.location.getY() * 32.0D));
        PacketWriter.setField(packet, "",
                MathHelper.floor(npc.location.getZ() * 32.0D));
        // Angles map 360 degrees onto 256 steps and are narrowed to a byte. Yaw 90 gives 64, and
        // yaw 270 gives 192, which is stored as -64 with the same eight bits.
        PacketWriter.setField(packet, "",
                (byte) (npc.location.getYaw() * 256.0F / 360.0F));
        PacketWriter.setField(packet, "",
                (byte) (npc.location.getPitch() * 256.0F / 360.0F));
        // The yaw is written a second time, into the field that follows pitch.
        PacketWriter.setField(packet, "",
                (byte) (npc.location.getYaw() * 256.0F / 360.0F));
        // The watcher has no backing entity; when CheckSettings.bypass is set, it is sent empty.
        DataWatcher dataWatcher = new DataWatcher(null);

        if (!CheckSettings.bypass) {
            // Invisible NPCs get byte 32 in slot 0, and visible ones get float 1.0 in slot 6
            // instead, never both.
            if (npc.invisible) {
                dataWatcher.a(0, (byte) 32);
            } else {
                dataWatcher.a(6, 1.0F);
            }
        }
        PacketWriter.setField(packet, "", dataWatcher);
        ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
    }

    @Override
    public void setInvisible(boolean invisible) {
        // When the state is already equal the method returns at once, so repeated calls send no
        // packets.
        if (this.invisible != invisible) {
            despawn();

            // The respawn reuses the id, type and location from the last spawn, so a location
            // passed to teleport since then is not kept.
            NpcData data = new NpcData(this.npcData.entityId, this.npcData.entityType, this.npcData.location, invisible);
            // spawn also updates this.invisible, which lets the next comparison see the new state.
            spawn(this.player, data);
        }
    }

    @Override
    public void teleport(Location loc) {
        // Uses the same times-32 and 256-step encodings as spawn and sends only to the stored
        // viewer; npcData is left unchanged.
        PacketPlayOutEntityTeleport p;
        PacketWriter.setField(p = new PacketPlayOutEntityTeleport(), "", this.npcData.entityId);
        PacketWriter.setField(p, "", MathHelper.floor(loc.getX() * 32.0D));
        PacketWriter.setField(p, "", MathHelper.floor(loc.getY() * 32.0D));
        PacketWriter.setField(p, "", MathHelper.floor(loc.getZ() * 32.0D));
        PacketWriter.setField(p, "", (byte) (loc.getYaw() * 256.0F / 360.0F));
        PacketWriter.setField(p, "", (byte) (loc.getPitch() * 256.0F / 360.0F));
        PacketWriter.setField(p, "", true);
        ((CraftPlayer) this.player).getHandle().playerConnection.sendPacket(p);
    }

    @Override
    public void despawn() {
        // Removes the entity from the viewer's client by id. The fields stay set, so spawn or
        // setInvisible can show it again.
        PacketPlayOutEntityDestroy p = new PacketPlayOutEntityDestroy(new int[]{this.npcData.entityId});
        ((CraftPlayer) this.player).getHandle().playerConnection.sendPacket(p);
    }

    @Override
    public Player getViewer() {
        return this.player;
    }

    @Override
    public boolean isInvisible() {
        return this.invisible;
    }

    @Override
    public int getEntityId() {
        return this.npcData.entityId;
    }
}

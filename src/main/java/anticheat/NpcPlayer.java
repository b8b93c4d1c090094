/*
 * Builds a fake player entity for a single viewer by sending spawn packets straight to that
 * viewer, then moves, hides and respawns it with further packets to the same viewer. spawnAs must
 * run first, since it fills the entity, viewer and identity fields that every other method reads.
 * The reported name and UUID come from the Notice's player, while the profile shown to the client
 * carries Notice.name.
 */
package anticheat;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.MinecraftServer;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_12_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_12_R1.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_12_R1.PlayerConnection;
import net.minecraft.server.v1_12_R1.PlayerInteractManager;
import net.minecraft.server.v1_12_R1.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcPlayer implements CombatEntry {
    private EntityPlayer entity;
    private Player player;
    private int entityId;
    private UUID uuid;
    private String name;
    private boolean invisible;
    /**
     * Notice from the last spawn; setInvisibleAs reuses its name and location when it respawns the
     * entity.
     */
    private Notice profile;

    @Override
    public final void spawnAs(Player viewer, Notice notice) {
        this.profile = notice;
        this.player = viewer;
        this.name = notice.player.getName();
        this.invisible = notice.flagged;
        this.uuid = notice.player.getUniqueId();

        CraftServer server = (CraftServer) Bukkit.getServer();
        MinecraftServer nmsServer = server.getServer();
        // The entity is always created in the server's first loaded world, whatever world the
        // Notice location belongs to.
        WorldServer world = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();
        EntityPlayer npc = new EntityPlayer(nmsServer, world,
                new GameProfile(this.uuid, notice.name),
                new PlayerInteractManager(world));

        npc.setLocation(notice.location.getX(), notice.location.getY(),
                notice.location.getZ(), notice.location.getYaw(),
                notice.location.getPitch());
        npc.setInvisible(notice.flagged);

        this.entity = npc;
        this.invisible = notice.flagged;

        // Each spawn makes a new entity, so this id changes after every respawn. The player-info
        // ADD_PLAYER packet goes out before the named spawn because the client needs the profile
        // entry to render a named player entity.
        this.entityId = npc.getId();

        ((CraftPlayer) viewer).getHandle().playerConnection.
                sendPacket(new PacketPlayOutPlayerInfo(
                        PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[]{npc}));
        ((CraftPlayer) viewer).getHandle().playerConnection.
                sendPacket(new PacketPlayOutNamedEntitySpawn(npc));
    }

    @Override
    public final Player getViewer() {
        return this.player;
    }

    @Override
    public final void setInvisibleAs(boolean invisible, Player viewer) {
        boolean flag = Settings2.flag;
        Notice notice;

        // The invisible field holds whatever was last passed as Notice.flagged, so a call with the
        // same value does nothing.
        if (!flag && this.invisible == invisible) {
            return;
        }

        // respawn the entity with the new state
        this.despawn();

        if (viewer != null) {
            notice = new Notice(viewer, this.profile.name,
                    this.profile.location, invisible);
        } else {
            notice = new Notice(this.profile.player, this.profile.name,
                    this.profile.location, invisible);
        }

        // Spawn packets always go to the stored viewer; the viewer argument only replaces the
        // player placed in the new Notice.
        this.spawnAs(this.player, notice);
    }

    @Override
    public final boolean isInvisible() {
        return this.invisible;
    }

    @Override
    public final void teleport(Location location) {
        this.entity.setLocation(location.getX(), location.getY(),
                location.getZ(), location.getYaw(), location.getPitch());
        // The packet is built from the entity's position, so setLocation has to run first or the
        // client would receive the old coordinates.
        PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport(this.entity);
        PlayerConnection playerConnection = ((CraftPlayer) this.player).getHandle().playerConnection;

        playerConnection.sendPacket(packet);
    }

    @Override
    public final void despawn() {
        // Hiding is done by zeroing health, sending the viewer a teleport to 0,0,0 and then a
        // destroy packet, so the entity leaves the viewer's client.
        this.entity.setHealth(0.0F);
        this.entity.setPosition(0.0D, 0.0D, 0.0D);
        PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport(this.entity);
        PlayerConnection playerConnection = ((CraftPlayer) this.player).getHandle().playerConnection;

        playerConnection.sendPacket(packet);
        playerConnection.sendPacket(new PacketPlayOutEntityDestroy(this.entity.getId()));
    }

    @Override
    public final int getEntityId() {
        return this.entityId;
    }

    @Override
    public final UUID getUniqueId() {
        return this.uuid;
    }

    @Override
    public final String getName() {
        return this.name;
    }
}

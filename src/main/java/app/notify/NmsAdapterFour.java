/*
 * Builds a server-side player entity from 1_7_R4 internals and makes it visible to one viewer by
 * sending spawn, teleport and destroy packets to that viewer's connection only. initialize must
 * run first, because setLocation and despawn use the entity and viewer it stores. setInvisibleAs
 * changes visibility by destroying the current entity and calling initialize again with a fresh
 * NpcInfo, which creates a new entity each time.
 */
package app.notify;

import java.util.UUID;

import net.minecraft.server.v1_7_R4.EntityPlayer;
import net.minecraft.server.v1_7_R4.Item;
import net.minecraft.server.v1_7_R4.ItemStack;
import net.minecraft.server.v1_7_R4.MinecraftServer;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R4.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_7_R4.PlayerInteractManager;
import net.minecraft.server.v1_7_R4.WorldServer;
import net.minecraft.util.com.mojang.authlib.GameProfile;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;

/**
 * A fake player entity that is shown to a single player
 */
public final class NmsAdapterFour implements NpcHandler {
    private int entityId;
    private UUID uniqueId;
    private String name;
    private boolean invisible;
    /**
     * The single viewer that every packet is sent to; setInvisibleAs never changes it.
     */
    private Player player;
    /**
     * The info last passed to initialize, reused by setInvisibleAs for the profile name and
     * location.
     */
    private NpcInfo data;
    private EntityPlayer entity;

    @Override
    public final void initialize(Player toPlayer, NpcInfo info) {
        this.data = info;
        this.player = toPlayer;
        // getName reports the real player's name, while the spawned profile carries info.name, so
        // the two can differ.
        this.name = info.player.getName();
        this.invisible = info.invisible;
        // The fake entity is given the real player's UUID.
        this.uniqueId = info.player.getUniqueId();

        MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
        // The entity is always created in the first loaded world, whatever world info.location
        // belongs to.
        WorldServer world = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();
        GameProfile gameProfile = new GameProfile(uniqueId, info.name);
        EntityPlayer entityPlayer =
                new EntityPlayer(server, world, gameProfile, new PlayerInteractManager(world));

        entityPlayer.setLocation(
                info.location.getX(),
                info.location.getY(),
                info.location.getZ(),
                info.location.getYaw(),
                info.location.getPitch());
        entityPlayer.setInvisible(info.invisible);
        // Health is copied from the real player, so the fake entity shows the same value at spawn
        // time.
        entityPlayer.setHealth((float) ((Damageable) info.player).getHealth());

        EntityPlayer thisPlayer = entityPlayer;
        if (Flags.value == 0) {
            if (!thisPlayer.isInvisible()) {
                // a visible fake player holds the same item as the real one
                thisPlayer.inventory.items[0] =
                        new ItemStack(Item.getById(info.player.getItemInHand().getTypeId()));
            }
            this.entity = entityPlayer;
            this.invisible = info.invisible;
            this.entityId = entityPlayer.getId();
            // thisPlayer is switched from the fake entity to the viewer's handle, so the spawn
            // packet below goes to the viewer's connection.
            thisPlayer = ((CraftPlayer) toPlayer).getHandle();
        }
        thisPlayer.playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(entityPlayer));
    }

    @Override
    public final void setInvisibleAs(boolean invisible, Player toPlayer) {
        // Skips the despawn and respawn when the requested visibility matches the current one.
        if (Flags.value == 0 && this.invisible == invisible) { // state has not changed
            return;
        }
        // Destroys the old entity first, so the viewer does not keep a stale copy next to the new
        // one.
        despawn();
        NpcInfo info;
        // A non-null toPlayer becomes the source of name, UUID, health and held item, while the
        // viewer stays this.player.
        if (toPlayer != null) {
            info = new NpcInfo(toPlayer, data.name, data.location, invisible);
        } else {
            info =
                    new NpcInfo(
                            data.player,
                            data.name,
                            data.location,
                            invisible);
        }

        initialize(player, info);
    }

    @Override
    public final void setLocation(Location lastKnown) {
        // Moves the stored entity first, so the teleport packet carries the new position and
        // rotation.
        entity.setLocation(
                lastKnown.getX(),
                lastKnown.getY(),
                lastKnown.getZ(),
                lastKnown.getYaw(),
                lastKnown.getPitch());
        PacketPlayOutEntityTeleport teleport = new PacketPlayOutEntityTeleport(entity);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(teleport);
    }

    @Override
    public final void despawn() {
        // Uses the current entity's id, so after a rebuild only the newest spawned copy is
        // removed.
        PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(entity.getId());
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(destroy);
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
        return this.entityId;
    }

    @Override
    public final UUID getUniqueId() {
        return this.uniqueId;
    }

    @Override
    public final String getName() {
        return this.name;
    }
}

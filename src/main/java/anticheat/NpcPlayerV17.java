/*
 * Mirrors a real player as a fake player entity that only one viewer sees. spawnAs builds an
 * EntityPlayer in the server's first world with the mirrored player's UUID and the given name,
 * location, visibility and health, then sends a named-entity spawn packet; this code never adds
 * the entity to the world. teleport moves that same object and sends its new position.
 * setInvisibleAs replaces it with a newly built one when visibility changes.
 */
package anticheat;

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

public final class NpcPlayerV17 implements CombatEntry {
    private NpcInfo info;
    private EntityPlayer entityPlayer;
    private boolean invisible;
    private int entityId;
    private UUID uniqueId;
    private String name;
    /**
     * The viewer who receives every packet; npcInfo.player is the player being copied, and it may
     * be someone else.
     */
    private Player player;

    @Override
    public final void spawnAs(Player player, NpcInfo npcInfo) {
        this.info = npcInfo;
        this.player = player;
        this.name = npcInfo.player.getName();
        this.invisible = npcInfo.invisible;
        this.uniqueId = npcInfo.player.getUniqueId();
        MinecraftServer server = ((CraftServer)Bukkit.getServer()).getServer();
        WorldServer world = ((CraftWorld)Bukkit.getServer().getWorlds().get(0)).getHandle();
        EntityPlayer entityPlayer = new EntityPlayer(server, world, new GameProfile(this.uniqueId, npcInfo.name), new PlayerInteractManager(world));
        entityPlayer.setLocation(npcInfo.location.getX(), npcInfo.location.getY(), npcInfo.location.getZ(), npcInfo.location.getYaw(), npcInfo.location.getPitch());
        entityPlayer.setInvisible(npcInfo.invisible);
        // Health is copied at spawn time, and teleport does not refresh it.
        entityPlayer.setHealth((float)((Damageable)npcInfo.player).getHealth());
        // A invisible NPC holds the same item as the mirrored player
        if (!entityPlayer.isInvisible()) {
            // Only the type of the held item is copied, looked up by its numeric type id.
            entityPlayer.inventory.items[0] = new ItemStack(Item.getById(npcInfo.player.getItemInHand().getTypeId()));
        }
        this.entityPlayer = entityPlayer;
        this.invisible = npcInfo.invisible;
        // The id changes on every respawn, because each spawn builds a new EntityPlayer.
        this.entityId = entityPlayer.getId();
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(entityPlayer));
    }

    @Override
    public final void setInvisibleAs(boolean invisible, Player player) {
        // An unchanged visibility returns early, so callers can send the same state on every tick
        // without causing a respawn.
        if (this.invisible == invisible) {
            return;
        }
        this.despawn();
        // A non-null player becomes the new mirrored source, which changes the UUID, health and
        // held item; null keeps the current source. The name and the spawn-time location are kept,
        // so the respawn appears at the original spot until the next teleport.
        NpcInfo npcInfo = player != null ? new NpcInfo(player, this.info.name, this.info.location, invisible) : new NpcInfo(this.info.player, this.info.name, this.info.location, invisible);
        this.spawnAs(this.player, npcInfo);
    }

    @Override
    public final void teleport(Location location) {
        // Updating the entity first lets the teleport packet read the new position from it.
        this.entityPlayer.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        PacketPlayOutEntityTeleport packetPlayOutEntityTeleport = new PacketPlayOutEntityTeleport(this.entityPlayer);
        ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(packetPlayOutEntityTeleport);
    }

    @Override
    public final void despawn() {
        PacketPlayOutEntityDestroy packetPlayOutEntityDestroy = new PacketPlayOutEntityDestroy(new int[]{this.entityPlayer.getId()});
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

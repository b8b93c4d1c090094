/*
 * Shows one viewer a fake player built from another player's identity, using server-internal
 * classes and raw packets so that only this viewer sees it. initialize builds the puppet and sends its
 * profile and spawn packets. setLocation and despawn then send teleport and destroy packets for
 * that same entity to that same viewer. No call here adds the puppet to the world, so the viewer
 * learns of it only through these packets. initialize must run before any other method, because the
 * puppet and the viewer are assigned only there, and setInvisibleAs rebuilds the puppet from the
 * stored request.
 */
package app.notify;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_8_R1.EntityPlayer;
import net.minecraft.server.v1_8_R1.EnumPlayerInfoAction;
import net.minecraft.server.v1_8_R1.Item;
import net.minecraft.server.v1_8_R1.ItemStack;
import net.minecraft.server.v1_8_R1.MinecraftServer;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R1.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R1.PlayerInteractManager;
import net.minecraft.server.v1_8_R1.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R1.CraftServer;
import org.bukkit.craftbukkit.v1_8_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;

public final class NmsAdapterFive implements NpcHandler {
    /**
     * The viewer that receives every packet; only initialize assigns it.
     */
    private Player player;
    private String name;
    private UUID uniqueId;
    private int entityId;
    private boolean invisible;
    /**
     * Null until the first initialize, yet setLocation and despawn dereference it.
     */
    private EntityPlayer entityPlayer;
    /**
     * The last spawn request, kept so that setInvisibleAs can rebuild the puppet with the same name
     * and location.
     */
    private SpawnRequest state;

    /**
     * The viewer is the player argument. The copied identity, health and held item all come from
     * state.player, and the name and uniqueId getters report state.player's values even though the
     * profile shows state.name. Each call creates a new entity with a new id, so the previous
     * puppet must be despawned first or the viewer keeps both.
     */
    @Override
    public void initialize(final Player player, final SpawnRequest state) {
        this.state = state;
        this.player = player;
        this.name = state.player.getName();
        this.invisible = state.invisible;
        this.uniqueId = state.player.getUniqueId();

        MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
        // The puppet always belongs to the server's first loaded world; only the coordinates and
        // angles are taken from state.location, never its world.
        WorldServer worldServer = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();
        // The profile reuses state.player's UUID, so the client sees the puppet under that
        // player's id but with state.name as the profile name.
        GameProfile gameProfile = new GameProfile(uniqueId, state.name);

        EntityPlayer puppet = new EntityPlayer(server, worldServer, gameProfile, new PlayerInteractManager(worldServer));
        puppet.setLocation(state.location.getX(), state.location.getY(), state.location.getZ(), state.location.getYaw(), state.location.getPitch());
        puppet.setInvisible(state.invisible);
        // Damageable.getHealth returns a double and the entity takes a float, hence the cast.
        puppet.setHealth((float) ((Damageable) state.player).getHealth());

        // A visible puppet holds the same item as the real player
        if (!puppet.isInvisible()) {
            // Slot 0 of the puppet's inventory gets a new stack of the type the source player is
            // holding; an invisible puppet keeps that slot empty.
            puppet.inventory.items[0] = new ItemStack(Item.getById(state.player.getItemInHand().getTypeId()));
        }

        this.entityPlayer = puppet;
        this.invisible = state.invisible;
        // Cached so that getEntityId keeps returning this puppet's id. The entity assigns itself
        // that id when it is constructed.
        this.entityId = puppet.getId();

        // The ADD_PLAYER info packet carries the profile and must reach the client before the
        // named-entity spawn, which the client resolves against that profile; in the reverse order
        // the puppet is not rendered.
        PacketPlayOutPlayerInfo playerInfo = new PacketPlayOutPlayerInfo(
            EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[]{puppet});
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(playerInfo);
        PacketPlayOutNamedEntitySpawn entityPacket = new PacketPlayOutNamedEntitySpawn(puppet);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(entityPacket);
    }

    /**
     * Acts only when the stored invisible flag differs from the given flag. It then destroys the
     * current puppet and calls initialize for the same viewer with a new request that keeps the name
     * and location and passes the flag through. The copy comes from the given player, or from the
     * previous source when that is null. The location used is the original state.location, never
     * one set later by setLocation.
     */
    @Override
    public void setInvisibleAs(final boolean invisible, final Player player) {
        if (this.invisible != invisible) {
            this.despawn();
            this.initialize(this.player, player != null ? new SpawnRequest(player, this.state.name, this.state.location, invisible) : new SpawnRequest(this.state.player, this.state.name, this.state.location, invisible));
        }
    }

    /**
     * Moves the puppet itself first, because the teleport packet reads its coordinates and angles
     * from the entity; only the stored viewer is told.
     */
    @Override
    public void setLocation(final Location location) {
        this.entityPlayer.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        PacketPlayOutEntityTeleport teleport = new PacketPlayOutEntityTeleport(this.entityPlayer);
        ((CraftPlayer) this.player).getHandle().playerConnection.sendPacket(teleport);
    }

    /**
     * Sends a destroy for the current puppet's id to the viewer only. The fields keep their
     * values, so the puppet can still be moved, or respawned through setInvisibleAs.
     */
    @Override
    public void despawn() {
        PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(this.entityPlayer.getId());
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

    @Override
    public int getEntityId() {
        return this.entityId;
    }

    @Override
    public UUID getUniqueId() {
        return this.uniqueId;
    }

    @Override
    public String getName() {
        return this.name;
    }
}

/*
 * Builds a fake player entity that copies a real player's UUID, health and held item and shows it
 * to one viewing player through packets. spawn records the viewer and the copied state,
 * creates the entity and sends its spawn packet. setInvisible rebuilds that state with a new visibility
 * and calls spawn again. setTarget, reset and the getters all use the stored entity and
 * viewer, so spawn must have run first.
 */
package anticheat2;

import java.util.UUID;

import net.minecraft.server.v1_7_R2.EntityPlayer;
import net.minecraft.server.v1_7_R2.Item;
import net.minecraft.server.v1_7_R2.ItemStack;
import net.minecraft.server.v1_7_R2.MinecraftServer;
import net.minecraft.server.v1_7_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R2.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_7_R2.PlayerInteractManager;
import net.minecraft.server.v1_7_R2.WorldServer;
import net.minecraft.util.com.mojang.authlib.GameProfile;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R2.CraftServer;
import org.bukkit.craftbukkit.v1_7_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R2.entity.CraftPlayer;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;

public final class NpcEntity implements EntityView {

    // An entity used to represent an NPC.
    private EntityPlayer entity;

    // The player seeing the entity.
    private Player player;

    // Id of the spawned entity.
    private int entityId;

    // UUID of the player the NPC copies.
    private UUID uniqueId;

    // Name of the player the NPC copies.
    private String name;

    // True if the NPC is currently invisible.
    private boolean invisible;

    // Last computed player info.
    private PlayerInfo info;

    @Override
    public final void spawn(final Player player, final PlayerInfo info) {
        this.info = info;
        this.player = player;

        // These three values come from the copied player, but the profile below uses info.name, so
        // the shown name can differ from getName().
        name = info.player.getName();
        invisible = info.invisible;
        uniqueId = info.player.getUniqueId();

        // Spawn the NPC for the player.
        final MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
        // The entity is always placed in the first world in the server's list, whatever world the
        // location names.
        final WorldServer worldServer = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();

        final GameProfile profile = new GameProfile(uniqueId, info.name);
        final EntityPlayer entity = new EntityPlayer(server, worldServer, profile, new PlayerInteractManager(worldServer));
        entity.setLocation(info.location.getX(), info.location.getY(), info.location.getZ(), info.location.getYaw(), info.location.getPitch());
        entity.setInvisible(info.invisible);
        // The health is copied from the real player so the fake entity shows the same value.
        entity.setHealth((float) ((Damageable) info.player).getHealth());
        if (Flags.flowState == 0) {
            if (Settings.flowMode != 0) {
                entity.playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(entity));
                return;
            }

            // Show the held item only while the NPC is visible.
            if (!entity.isInvisible()) {
                // Only the item's type id is copied into inventory slot 0, so a stack of, say, 16
                // blocks shows as a plain single item.
                entity.inventory.items[0] = new ItemStack(Item.d(info.player.getItemInHand().getTypeId()));
            }

            // The entity and its id are stored before the spawn packet is sent, so setTarget and
            // reset can reach this entity later.
            this.entity = entity;

            invisible = info.invisible;

            entityId = entity.getId();

            ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(entity));
        }
    }

    @Override
    public final void setInvisible(final boolean invisible, final Player player) {

        // Nothing changes when the visibility is the same; otherwise the old entity is removed first.
        if (Flags.flowState == 0) {
            // With flowState and flowMode both 0, asking for the current visibility again sends
            // nothing; any other request first destroys the old entity on the viewer's client.
            if (Settings.flowMode == 0 && this.invisible == invisible) {
                return;
            }
            reset();
        }

        final PlayerInfo info;
        // A non-null argument only changes which player is copied; the name and location are kept,
        // and the viewer stays this.player.
        if (player != null) {
            info = new PlayerInfo(player, this.info.name, this.info.location, invisible);
        } else {
            info = new PlayerInfo(this.info.player, this.info.name, this.info.location, invisible);
        }

        // Send update information for the npc.
        spawn(this.player, info);
    }

    @Override
    public final void setTarget(final Location target) {
        // Only the stored entity moves; the viewer's client sees the move through the teleport
        // packet sent next.
        entity.setLocation(target.getX(), target.getY(), target.getZ(), target.getYaw(), target.getPitch());

        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityTeleport(entity));
    }

    @Override
    public final void reset() {
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityDestroy(new int[]{entity.getId()}));
    }

    @Override
    public final Player getPlayer() {
        return player;
    }

    @Override
    public final boolean isInvisible() {
        // Returns the last stored invisibility flag, not whether the entity is spawned.
        return invisible;
    }

    @Override
    public final int getEntityId() {
        // Returns the id of the last spawned entity, or 0 if no entity has been stored yet.
        return entityId;
    }

    @Override
    public final UUID getUniqueId() {
        return uniqueId;
    }

    @Override
    public final String getName() {
        return name;
    }
}

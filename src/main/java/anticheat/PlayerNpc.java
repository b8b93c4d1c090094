/*
 * Shows one viewer a fake player entity that copies another player's identity, health and held
 * item, using 1.7 server classes. spawnAs records the viewer and source player, builds an
 * EntityPlayer and sends its named spawn packet; teleport and despawn then reuse the stored entity
 * and viewer, so spawnAs must run first. setInvisibleAs rebuilds the entity through despawn and
 * spawnAs, optionally from a different source player.
 */
package anticheat;

import java.util.UUID;

import net.minecraft.server.v1_7_R1.EntityPlayer;
import net.minecraft.server.v1_7_R1.Item;
import net.minecraft.server.v1_7_R1.ItemStack;
import net.minecraft.server.v1_7_R1.MinecraftServer;
import net.minecraft.server.v1_7_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_7_R1.PlayerInteractManager;
import net.minecraft.server.v1_7_R1.WorldServer;
import net.minecraft.util.com.mojang.authlib.GameProfile;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R1.CraftServer;
import org.bukkit.craftbukkit.v1_7_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftPlayer;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;

public final class PlayerNpc implements VersionAdapter {

    private UUID uuid;
    private String name;
    private Player player;
    private int entityId;
    private boolean invisible;
    private EntityPlayer entityPlayer;
    private NpcInfo state;

    // implement VersionAdapter
    @Override
    public final void spawnAs(Player player, NpcInfo state) {

        this.state = state;
        this.player = player;
        // uuid and the name returned by getName come from state.player, while the GameProfile
        // below uses state.name, so the shown name and getName can differ.
        this.uuid = state.player.getUniqueId();
        this.name = state.player.getName();
        this.invisible = state.invisible;

        final boolean isTest = Settings.false___;
        final MinecraftServer nmsServer = ((CraftServer) Bukkit.getServer()).getServer();
        // The entity is always created in the first loaded world, whatever world the viewer is in.
        final WorldServer nmsWorld = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();

        // create nmsPlayer, set location, health and item in hand, then send the spawn packet
        final EntityPlayer nmsPlayer = new EntityPlayer(nmsServer, nmsWorld, new GameProfile(uuid, state.name), new PlayerInteractManager(nmsWorld));
        nmsPlayer.setLocation(state.location.getX(), state.location.getY(), state.location.getZ(), state.location.getYaw(), state.location.getPitch());

        nmsPlayer.setInvisible(state.invisible);
        // Health is read as a double through Damageable and narrowed to float.
        nmsPlayer.setHealth((float) ((Damageable) state.player).getHealth());

        // the spawn packet goes over the viewer's connection, otherwise over the NPC's own
        EntityPlayer receiver = nmsPlayer;
        // When Settings.false___ is true, entityPlayer, invisible and entityId keep their previous
        // values, and the spawn packet goes over the new entity's own connection instead of the
        // viewer's.
        if (!isTest) {

            // The held item is copied only for a visible entity, from the type id of the source
            // player's item in hand, into inventory slot 0.
            if (!nmsPlayer.isInvisible()) {
                nmsPlayer.inventory.items[0] = new ItemStack(Item.d(state.player.getItemInHand().getTypeId()));
            }

            entityPlayer = nmsPlayer;
            invisible = state.invisible;
            // The id is taken from the newly built entity, so each respawn through spawnAs can
            // give getEntityId a different id.
            entityId = entityPlayer.getId();
            receiver = ((CraftPlayer) player).getHandle();
        }
        receiver.playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(nmsPlayer));
    }

    @Override
    public final void setInvisibleAs(boolean invisible, Player targetPlayer) {

        final boolean isTest = Settings.false___;

        // Respawns only on a real visibility change, or always when Settings.false___ is true.
        if (isTest || (this.invisible != invisible)) {

            despawn();

            final NpcInfo newData;

            // A null target keeps the current source player; a non-null target makes uuid, name,
            // health and held item come from that player, while the shown name and location stay
            // the same.
            if (targetPlayer != null) {

                newData = new NpcInfo(targetPlayer, state.name, state.location, invisible);
            }
            else {
                newData = new NpcInfo(state.player, state.name, state.location, invisible);
            }
            spawnAs(player, newData);
        }
    }

    @Override
    public final void teleport(Location location) {

        // The entity's position is set first because the teleport packet is built from the entity,
        // not from the location argument.
        entityPlayer.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());

        final PacketPlayOutEntityTeleport teleportPacket = new PacketPlayOutEntityTeleport(entityPlayer);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(teleportPacket);
    }

    @Override
    public final void despawn() {

        // remove it using an entity destroy packet
        final PacketPlayOutEntityDestroy DestroyboyPlay0utPacket = new PacketPlayOutEntityDestroy(entityPlayer.getId());
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(DestroyboyPlay0utPacket);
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
        return entityId;
    }

    @Override
    public final UUID getUniqueId() {
        return uuid;
    }

    @Override
    public final String getName() {
        return name;
    }
}

/*
 * Implements the same fake-player Npc against v1_9_R2 server classes, and also copies the source
 * player's health and held item. Flags.value decides how initialize sends the entity. When it is
 * zero, the instance fields are updated, ADD_PLAYER goes to the viewer and the spawn packet
 * follows on the viewer's connection. Otherwise the fields keep their earlier values and the spawn
 * packet goes through the connection field of the new entity itself. setInvisibleAs, setLocation
 * and despawn all work on the stored entity, so they need an earlier initialize with Flags.value
 * zero.
 */
package app.notify;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_9_R2.EntityPlayer;
import net.minecraft.server.v1_9_R2.Item;
import net.minecraft.server.v1_9_R2.ItemStack;
import net.minecraft.server.v1_9_R2.MinecraftServer;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_9_R2.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_9_R2.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_9_R2.PlayerInteractManager;
import net.minecraft.server.v1_9_R2.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R2.CraftServer;
import org.bukkit.craftbukkit.v1_9_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;

public final class NmsAdapterNine implements Npc {

  private int entityId;
  private String name;
  private boolean invisible;
  private UUID uniqueId;
  private EntityPlayer entity;
  private Player bukkitPlayer;
  private SpawnRequest request;

  @Override
  public final void initialize(Player player, SpawnRequest request) {
    this.request = request;
    this.bukkitPlayer = player;
    this.name = request.player.getName();
    this.invisible = request.invisible;
    this.uniqueId = request.player.getUniqueId();
    MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
    WorldServer world = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();
    EntityPlayer entityPlayer = new EntityPlayer(server, world, new GameProfile(uniqueId, request.name), new PlayerInteractManager(world));
    entityPlayer.setLocation(request.location.getX(), request.location.getY(), request.location.getZ(), request.location.getYaw(), request.location.getPitch());
    entityPlayer.setInvisible(request.invisible);
    // Casting to Damageable gives the source player's current health as a double, which is
    // narrowed to float for the fake entity.
    entityPlayer.setHealth((float) ((Damageable) request.player).getHealth());
    EntityPlayer target = entityPlayer;
    // With a non-zero flag, entity, entityId and invisible still point at the previous build, so
    // later despawn or teleport calls affect the older entity.
    if (Flags.value == 0) {
      if (!entityPlayer.isInvisible()) {
        // A visible fake gets a copy of the item type in the source player's hand in inventory
        // slot 0; it is built from the numeric type id, so only the type is copied, without amount
        // or metadata.
        entityPlayer.inventory.items[0] = new ItemStack(Item.getById(request.player.getItemInHand().getTypeId()));
      }
      this.entity = entityPlayer;
      this.invisible = request.invisible;
      this.entityId = entityPlayer.getId();
      ((CraftPlayer) player).getHandle().playerConnection.sendPacket(
              new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, entityPlayer)
      );
      // The spawn packet is redirected to the viewer's own connection only on this branch.
      target = ((CraftPlayer) player).getHandle();
    }
    target.playerConnection.sendPacket(
            new PacketPlayOutNamedEntitySpawn(entityPlayer)
    );
  }

  @Override
  public final void setInvisibleAs(boolean invisible, Player player) {
    // The same rebuild rule applies here: a non-zero Flags.value or a change in visibility
    // triggers despawn and then initialize.
    if (Flags.value != 0 || this.invisible != invisible) {
      despawn();
      SpawnRequest request;
      if (player != null) {
        request = new SpawnRequest(player, this.request.name, this.request.location, invisible);
      } else {
        request = new SpawnRequest(this.request.player, this.request.name, this.request.location, invisible);
      }
      initialize(bukkitPlayer, request);
    }
  }

  @Override
  public final void setLocation(Location location) {
    // The server-side entity is moved first, so the teleport packet sent to the viewer carries the
    // new position.
    this.entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
    ((CraftPlayer) bukkitPlayer).getHandle().playerConnection.sendPacket(
            new PacketPlayOutEntityTeleport(entity)
    );
  }

  /**
   * This build only sends the destroy packet for the stored entity id; there is no health or
   * position change first.
   */
  @Override
  public final void despawn() {
    ((CraftPlayer) bukkitPlayer).getHandle().playerConnection.sendPacket(
            new PacketPlayOutEntityDestroy(entity.getId())
    );
  }

  @Override
  public final Player getPlayer() {
    return bukkitPlayer;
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
    return uniqueId;
  }

  @Override
  public final String getName() {
    return name;
  }
}

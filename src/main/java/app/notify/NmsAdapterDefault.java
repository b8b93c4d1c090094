/*
 * Gives one viewing player a fake player entity built against the v1_12_R1 server classes.
 * initialize creates a server-side EntityPlayer whose profile pairs the source player's UUID with
 * the request's name, and sends it only to the viewer's connection. initialize must run first,
 * because every other method uses the entity and viewer it stores. setInvisibleAs rebuilds the
 * fake entity by calling despawn and then initialize, and setLocation moves it with a teleport
 * packet.
 */
package app.notify;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.MinecraftServer;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_12_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_12_R1.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_12_R1.PlayerInteractManager;
import net.minecraft.server.v1_12_R1.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NmsAdapterDefault implements Npc {

  private int entityId;
  private String name;
  private boolean invisible;
  private UUID uniqueId;
  private EntityPlayer entity;
  private Player bukkitPlayer;
  /**
   * The request is kept so that setInvisibleAs can respawn the entity with the same display name
   * and location.
   */
  private SpawnRequest request;

  @Override
  public final void initialize(Player player, SpawnRequest request) {
    this.request = request;
    this.bukkitPlayer = player;
    // getName and getUniqueId report the source player, but the spawned profile uses request.name,
    // so the name the client shows can differ from getName.
    this.name = request.player.getName();
    this.invisible = request.invisible;
    this.uniqueId = request.player.getUniqueId();
    MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
    // The entity always belongs to the first loaded world, whatever world request.location is in.
    WorldServer world = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();
    EntityPlayer entityPlayer = new EntityPlayer(server, world, new GameProfile(uniqueId, request.name), new PlayerInteractManager(world));
    entityPlayer.setLocation(request.location.getX(), request.location.getY(), request.location.getZ(), request.location.getYaw(), request.location.getPitch());
    entityPlayer.setInvisible(request.invisible);
    this.entity = entityPlayer;
    this.invisible = request.invisible;
    // The ADD_PLAYER info packet is sent before the spawn packet because the client needs the
    // profile entry before it can show a named player entity.
    this.entityId = entity.getId();
    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(
            new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, entityPlayer)
    );
    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(
            new PacketPlayOutNamedEntitySpawn(entityPlayer)
    );
  }

  @Override
  public final void setInvisibleAs(boolean invisible, Player player) {
    // A rebuild happens when Flags.value is non-zero or the visibility actually changes. For
    // example, with Flags.value 0 and the entity already invisible, a call with true does nothing.
    if (Flags.value != 0 || this.invisible != invisible) {
      despawn();
      SpawnRequest request;
      // A non-null player replaces the source of the name and UUID, while the stored display name
      // and location are kept.
      if (player != null) {
        request = new SpawnRequest(player, this.request.name, this.request.location, invisible);
      } else {
        request = new SpawnRequest(this.request.player, this.request.name, this.request.location, invisible);
      }
      // The viewer does not change, so the respawned entity goes to the same connection.
      initialize(bukkitPlayer, request);
    }
  }

  @Override
  public final void setLocation(Location location) {
    // Only the viewer receives the teleport; the server-side entity is moved so the packet carries
    // the new coordinates.
    this.entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
    ((CraftPlayer) bukkitPlayer).getHandle().playerConnection.sendPacket(
            new PacketPlayOutEntityTeleport(entity)
    );
  }

  @Override
  public final void despawn() {
    // Before the entity is destroyed, it is given zero health and moved to 0,0,0, and that move is
    // sent as a teleport.
    entity.setHealth(0.0f);
    entity.setPosition(0.0,0.0,0.0);
    ((CraftPlayer) bukkitPlayer).getHandle().playerConnection.sendPacket(
                new PacketPlayOutEntityTeleport(entity)
        );
    ((CraftPlayer) bukkitPlayer).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityDestroy(entity.getId()));
  }

  @Override
  public final Player getPlayer() {
    // Returns the viewer, not the player the entity copies.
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

/*
 * Shows a player-shaped entity to one viewer on the 1.10 server internals. spawnPlayer builds an
 * EntityPlayer whose profile copies the UUID of npc.player and uses npc.name, then sends it to the
 * viewer. teleport moves that entity and resends its position, despawn sends it to the origin at
 * zero health, and setInvisibleAs chains despawn and spawnPlayer. spawnPlayer must run first,
 * since the other methods use the entity and viewer it stores.
 */
package anticheat;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_10_R1.EntityPlayer;
import net.minecraft.server.v1_10_R1.MinecraftServer;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_10_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_10_R1.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_10_R1.PlayerInteractManager;
import net.minecraft.server.v1_10_R1.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_10_R1.CraftServer;
import org.bukkit.craftbukkit.v1_10_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_10_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class PlayerEntityView implements VersionAdapter {
	private EntityPlayer entity;
	private Player viewer;
	private int entityId;
	private UUID uniqueId;
	private String name;
	private boolean invisible;
	private PlayerNpcData npc;

	@Override
	public final void spawnPlayer(Player viewer, PlayerNpcData npc) {
		this.npc = npc;
		this.viewer = viewer;
		// name comes from the real player while the profile below uses npc.name, so getName and
		// the name shown to the viewer can differ.
		this.name = npc.player.getName();
		this.invisible = npc.invisible;
		this.uniqueId = npc.player.getUniqueId();
		MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
		// The entity is tied to the first loaded world, whatever world npc.location names; only
		// its coordinates and angles are copied.
		WorldServer world = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();
		EntityPlayer player = new EntityPlayer(server, world,
				new GameProfile(this.uniqueId, npc.name), new PlayerInteractManager(world));
		player.setLocation(npc.location.getX(), npc.location.getY(), npc.location.getZ(),
				npc.location.getYaw(), npc.location.getPitch());
		player.setInvisible(npc.invisible);
		this.entity = player;
		this.invisible = npc.invisible;
		// entityId is re-read from each new EntityPlayer, so it matches only the entity from the
		// latest spawnPlayer. The ADD_PLAYER info packet goes out before the named spawn because
		// the client looks up the spawned player by UUID in its player list.
		this.entityId = player.getId();
		((CraftPlayer) viewer).getHandle().playerConnection
				.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER,
						new EntityPlayer[] { player }));
		((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(player));
	}

	@Override
	public final void setInvisibleAs(boolean invisible, Player player) {
		boolean flag = Settings2.enabled;
		// With Settings2.enabled false, an unchanged invisibility flag makes this a no-op; with it
		// true, the entity is always rebuilt.
		if (!flag && this.invisible == invisible) {
			return;
		}
		this.despawn();
		PlayerNpcData data;
		// A non-null player replaces the source of the UUID and getName value, while null keeps
		// the previous npc.player; the profile name, location and new flag carry over either way.
		if (player != null) {
			data = new PlayerNpcData(player, this.npc.name, this.npc.location, invisible);
		} else {
			data = new PlayerNpcData(this.npc.player, this.npc.name, this.npc.location, invisible);
		}
		spawnPlayer(this.viewer, data);
	}

	@Override
	public final void teleport(Location location) {
		// The server-side entity is moved first because the teleport packet is built from its
		// current position.
		this.entity.setLocation(location.getX(), location.getY(), location.getZ(),
				location.getYaw(), location.getPitch());
		PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport(this.entity);
		((CraftPlayer) this.viewer).getHandle().playerConnection.sendPacket(packet);
	}

	@Override
	public final void despawn() {
		// No destroy packet is sent: the viewer only receives a teleport to 0,0,0, the zero health
		// stays on the entity object, and the entity field stays set for later teleport or
		// respawn.
		this.entity.setHealth(0.0F);
		this.entity.setPosition(0.0D, 0.0D, 0.0D);
		PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport(this.entity);
		((CraftPlayer) this.viewer).getHandle().playerConnection.sendPacket(packet);
	}

	@Override
	public final Player getViewer() {
		return this.viewer;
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

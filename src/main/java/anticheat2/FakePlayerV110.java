/*
 * Builds a player entity for the server's first world and shows it to one viewer by sending
 * packets on that viewer's connection. spawn must run first, because it sets the viewer, the
 * snapshot and the entity that every other method uses. setInvisible rebuilds the copy through
 * reset and spawn, setTarget moves it with a teleport packet, and reset sends it to the origin and
 * destroys it for the viewer.
 */
package anticheat2;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_10_R1.EntityPlayer;
import net.minecraft.server.v1_10_R1.MinecraftServer;
import net.minecraft.server.v1_10_R1.PacketPlayOutEntityDestroy;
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

public final class FakePlayerV110 implements EntityView {

	private UUID uuid;
	/**
	 * Taken from the copied player's getName(), which can differ from snapshot.name, the name put
	 * in the GameProfile.
	 */
	private String name;
	/**
	 * The viewer whose connection receives every packet, not the player being copied.
	 */
	private Player player;
	private EntityPlayer entity;
	/**
	 * The last PlayerInfo given to spawn; setInvisible reuses its name, location and player to
	 * build the next one.
	 */
	private PlayerInfo snapshot;
	private int entityId;
	private boolean invisible;

	@Override
	public final void spawn(Player player, PlayerInfo snapshot) {
		this.snapshot = snapshot;
		this.player = player;
		name = snapshot.player.getName();
		invisible = snapshot.invisible;
		uuid = snapshot.player.getUniqueId();
		MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
		WorldServer world = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();
		// The profile pairs the copied player's UUID with snapshot.name, so the viewer is sent
		// that name with the real player's UUID.
		EntityPlayer entityPlayer = new EntityPlayer(server, world, new GameProfile(uuid, snapshot.name), new PlayerInteractManager(world));
		entityPlayer.setLocation(snapshot.location.getX(), snapshot.location.getY(), snapshot.location.getZ(), snapshot.location.getYaw(), snapshot.location.getPitch());
		entityPlayer.setInvisible(snapshot.invisible);
		entity = entityPlayer;
		invisible = snapshot.invisible;
		// After the id is recorded, the ADD_PLAYER info packet goes out before the spawn packet,
		// because the client looks up a named entity's profile in its player list.
		entityId = entityPlayer.getId();
		((CraftPlayer) player).getHandle().playerConnection
				.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[] { entityPlayer }));
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(entityPlayer));
	}

	@Override
	public final void setInvisible(boolean invisible, Player player) {
		// When Flags.mode and Settings.mode are both 0, an unchanged visibility returns at once.
		// Otherwise, with Flags.mode at 0, the current copy is destroyed before it is rebuilt.
		// When Flags.mode is nonzero, a new copy is spawned and the old one is not removed first.
		if (Flags.mode == 0) {
			if (Settings.mode == 0 && this.invisible == invisible) {
				return;
			}
			reset();
		}
		// A non-null player replaces the copied player in the new snapshot. Name and location
		// carry over from the old snapshot, and the viewer stays this.player.
		spawn(this.player, player != null ? new PlayerInfo(player, snapshot.name, snapshot.location, invisible) : new PlayerInfo(snapshot.player, snapshot.name, snapshot.location, invisible));
	}

	@Override
	public final void setTarget(Location location) {
		// The entity is moved first because the teleport packet reads its position from the entity
		// object.
		entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
		PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport(entity);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
	}

	@Override
	public final void reset() {
		// Zero health and a move to 0,0,0 are sent to the viewer as a teleport, and then the
		// destroy packet follows for the same id.
		entity.setHealth(0F);
		entity.setPosition(0.0, 0.0, 0.0);
		PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport(entity);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityDestroy(entity.getId()));
	}

	@Override
	public final Player getPlayer() {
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

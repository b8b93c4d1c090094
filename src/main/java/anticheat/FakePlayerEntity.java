/*
 * Shows one fake player to one viewer. It builds a server-side EntityPlayer that is never added to
 * a world and announces it only through packets sent to that viewer. spawnAs stores the viewer,
 * the NpcInfo and the new entity, and every other method relies on that state. A visibility change
 * despawns the entity and spawns a fresh one, so the entity object and its id are replaced each
 * time.
 */
package anticheat;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_11_R1.EntityPlayer;
import net.minecraft.server.v1_11_R1.MinecraftServer;
import net.minecraft.server.v1_11_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_11_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_11_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_11_R1.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_11_R1.PlayerInteractManager;
import net.minecraft.server.v1_11_R1.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_11_R1.CraftServer;
import org.bukkit.craftbukkit.v1_11_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_11_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FakePlayerEntity implements VersionAdapter {

	private EntityPlayer entity;
	private Player player;
	private int entityId;
	private UUID uniqueId;
	private String name;
	private boolean invisible;
	private NpcInfo info;

	@Override
	public final void spawnAs(final Player player, final NpcInfo info) {
		this.info = info;
		this.player = player;
		// The name field and getName hold the source player's real name, while the profile on the
		// fake entity uses info.name, so the two can differ.
		name = info.player.getName();
		invisible = info.invisible;
		uniqueId = info.player.getUniqueId();
		MinecraftServer server = ((CraftServer)Bukkit.getServer()).getServer();
		// The first world in the server's list is always used, whatever world info.location refers
		// to.
		WorldServer world = ((CraftWorld)Bukkit.getServer().getWorlds().get(0)).getHandle();
		// The profile reuses the source player's UUID but takes its name from info.name.
		EntityPlayer entity = new EntityPlayer(server, world, new GameProfile(uniqueId, info.name), new PlayerInteractManager(world));
		entity.setLocation(info.location.getX(), info.location.getY(), info.location.getZ(), info.location.getYaw(), info.location.getPitch());		
		entity.setInvisible(info.invisible);
		this.entity = entity;
		invisible = info.invisible;
		// The id is read from the new entity, so each respawn can change what getEntityId returns.
		// The player-info ADD_PLAYER packet is sent before the spawn packet, so the viewer already
		// has the profile when the player appears.
		this.entityId = entity.getId();
		((CraftPlayer)player).getHandle().playerConnection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[]{entity}));
		((CraftPlayer)player).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(entity));
	}

	@Override
	public final void setInvisibleAs(final boolean invisible, Player player) {
		// The method returns early only when the state is unchanged and Settings2.enabled is
		// false; in every other case the entity is rebuilt.
		if (this.invisible == invisible && !Settings2.enabled) {
			return;
		}
		despawn();
		// A non-null player replaces only the profile source in NpcInfo. The viewer stays
		// this.player, so passing player B shows B's UUID to the same viewer as before.
		if (player != null) {
			this.info = new NpcInfo(player, this.info.name, this.info.location, invisible);
		} else {
			this.info = new NpcInfo(this.info.player, this.info.name, this.info.location, invisible);
		}
		spawnAs(this.player, this.info);
	}

	@Override
	public final void teleport(final Location location) {
		entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());		
		PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport(entity);		
		((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
	}

	@Override
	public final void despawn() {
		// The viewer is first sent a teleport to 0,0,0 with the entity's health set to 0, and only
		// after that the destroy packet. The entity object itself is kept until spawnAs replaces
		// it.
		entity.setHealth(0);
		entity.setPosition(0, 0, 0);
		PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport(entity);
		((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
		((CraftPlayer)player).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityDestroy(entity.getId()));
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
		return uniqueId;
	}

	@Override
	public final String getName() {
		return name;
	}
}

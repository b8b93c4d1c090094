/*
 * Shows a player-shaped copy of a source player to one viewer. spawn builds a server-side
 * EntityPlayer without adding it to the world, then sends a player-info entry and a named spawn
 * over the viewer's connection. The profile carries the source player's UUID and the PlayerInfo
 * name, and the copy takes over location, invisibility, health and held item. setTarget moves the
 * stored entity and sends a teleport, setInvisible destroys and rebuilds the copy, and reset
 * removes it from the viewer's client; each reads fields that spawn sets.
 */
package anticheat2;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.Item;
import net.minecraft.server.v1_8_R3.ItemStack;
import net.minecraft.server.v1_8_R3.MinecraftServer;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R3.PlayerInteractManager;
import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;

public final class PlayerNpc implements EntityView
{
	private EntityPlayer entity;
	private Player player;
	private int entityId;
	private UUID uniqueId;
	private String name;
	private boolean invisible;
	private PlayerInfo profile;

	@Override
	public void spawn( Player player, PlayerInfo info )
	{
		this.profile = info;
		this.player = player;
		this.name = this.profile.player.getName();
		this.invisible = this.profile.invisible;
		this.uniqueId = this.profile.player.getUniqueId();
		final MinecraftServer server = ((CraftServer)Bukkit.getServer()).getServer();
		// The entity is always created against the first loaded world, whichever world the
		// profile's location belongs to.
		final WorldServer handle = ((CraftWorld)Bukkit.getServer().getWorlds().get(0)).getHandle();
		final EntityPlayer entityPlayer = new EntityPlayer(server, handle, new GameProfile(uniqueId, profile.name), new PlayerInteractManager(handle));
		entityPlayer.setLocation(this.profile.location.getX(), this.profile.location.getY(), this.profile.location.getZ(), this.profile.location.getYaw(), this.profile.location.getPitch());
		entityPlayer.setInvisible(this.profile.invisible);
		// Health comes from the source player and is narrowed from double to float.
		entityPlayer.setHealth((float) ((Damageable) this.profile.player).getHealth());
		if ( !entityPlayer.isInvisible() )
		{
			// a visible copy holds the same item as the source player
			entityPlayer.inventory.items[0] = new ItemStack(Item.getById(this.profile.player.getItemInHand().getTypeId()));
		}
		this.entity = entityPlayer;
		this.invisible = this.profile.invisible;
		// The id is read from the newly built entity, so each respawn yields a new id. The info
		// entry is sent before the named spawn, because the client needs the profile before it can
		// show a player entity.
		this.entityId = entityPlayer.getId();
		((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[]{entityPlayer}));
		((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(entityPlayer));
	}

	@Override
	public void setInvisible(boolean invisible, Player withPlayer) {
		// If the state is the same, the method returns early; otherwise the entity is destroyed
		// before a rebuilt PlayerInfo is spawned.
		if ( this.invisible == invisible )
		{
			return;
		}
		this.reset();
		final PlayerInfo profile;
		// A non-null withPlayer replaces the source player, so the rebuilt copy takes that
		// player's UUID, health and held item, while name and location come from the old profile.
		if ( withPlayer != null )
		{
			profile = new PlayerInfo(withPlayer, this.profile.name, this.profile.location, invisible);
		}
		else
		{
			profile = new PlayerInfo(this.profile.player, this.profile.name, this.profile.location, invisible);
		}
		// The viewer stays the one stored by the last spawn.
		this.spawn(player, profile);
	}

	@Override
	public void setTarget(Location location) {
		// The stored entity is moved first, because the teleport packet is built from that
		// entity's current position.
		this.entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
		final PacketPlayOutEntityTeleport packetPlayOutEntityTeleport = new PacketPlayOutEntityTeleport(this.entity);
		((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(packetPlayOutEntityTeleport);
	}

	@Override
	public void reset() {
		// The destroy packet uses the id of the stored entity, which matches the entityId recorded
		// in spawn.
		final PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[]{this.entity.getId()});
		((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(packet);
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

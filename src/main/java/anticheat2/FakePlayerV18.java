/*
 * Builds a player entity for the server's first world that copies another player's UUID, location,
 * visibility, health and held item type, and shows it to one viewer through packets. What spawn
 * sends depends on Flags.mode and Settings.mode, and the entity and its id are stored only on the
 * path where both are 0. setInvisible destroys the copy and respawns it with the new visibility;
 * setTarget teleports it; reset sends one destroy packet.
 */
package anticheat2;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_8_R2.EntityPlayer;
import net.minecraft.server.v1_8_R2.Item;
import net.minecraft.server.v1_8_R2.ItemStack;
import net.minecraft.server.v1_8_R2.MinecraftServer;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R2.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R2.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R2.PlayerInteractManager;
import net.minecraft.server.v1_8_R2.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R2.CraftServer;
import org.bukkit.craftbukkit.v1_8_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;

public final class FakePlayerV18 implements EntityView {

	private UUID uuid;
	private String name;
	/**
	 * The viewer whose connection receives the ADD_PLAYER, spawn, teleport and destroy packets.
	 */
	private Player player;
	private EntityPlayer entity;
	/**
	 * Keeps the last PlayerInfo so setInvisible can rebuild the copy with the same name and
	 * location.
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
		// The GameProfile pairs the copied player's UUID with snapshot.name rather than with the
		// real player's name.
		EntityPlayer entityPlayer = new EntityPlayer(server, world, new GameProfile(uuid, snapshot.name), new PlayerInteractManager(world));
		entityPlayer.setLocation(snapshot.location.getX(), snapshot.location.getY(), snapshot.location.getZ(), snapshot.location.getYaw(), snapshot.location.getPitch());
		entityPlayer.setInvisible(snapshot.invisible);
		// Health is read from the copied player through the Damageable cast and narrowed from
		// double to float.
		entityPlayer.setHealth((float) ((Damageable) snapshot.player).getHealth());
		// When Flags.mode is not 0, nothing is sent, and entity and entityId keep whatever an
		// earlier spawn left there.
		if (Flags.mode == 0) {
			// With Settings.mode nonzero, the spawn packet goes through the new entity's own
			// playerConnection, not the viewer's, and the method returns before entity and
			// entityId are stored.
			if (Settings.mode != 0) {
				entityPlayer.playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(entityPlayer));
				return;
			}
			// Only a visible copy shows the item held by the real player.
			if (!entityPlayer.isInvisible()) {
				// The stack is built from the held item's type id alone, so the real stack's other
				// properties are not carried over to slot 0.
				entityPlayer.inventory.items[0] = new ItemStack(Item.getById(snapshot.player.getItemInHand().getTypeId()));
			}
			entity = entityPlayer;
			invisible = snapshot.invisible;
			entityId = entityPlayer.getId();
			((CraftPlayer) player).getHandle().playerConnection
					.sendPacket(new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[] { entityPlayer }));
			((CraftPlayer) player).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(entityPlayer));
		}
	}

	@Override
	public final void setInvisible(boolean invisible, Player player) {
		if (Flags.mode == 0) {
			// When Settings.mode is 0, asking for the visibility already in effect does nothing.
			// When Settings.mode is nonzero, the copy is always destroyed and spawned again.
			if (Settings.mode == 0 && this.invisible == invisible) {
				return;
			}
			reset();
		}
		// The next snapshot keeps the old name and location and swaps in the given player when it
		// is non-null. The viewer passed to spawn stays the stored one.
		spawn(this.player, player != null ? new PlayerInfo(player, snapshot.name, snapshot.location, invisible) : new PlayerInfo(snapshot.player, snapshot.name, snapshot.location, invisible));
	}

	@Override
	public final void setTarget(Location location) {
		// The teleport packet takes its coordinates from the entity, so the entity has to be moved
		// before the packet is built.
		entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
		PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport(entity);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
	}

	@Override
	public final void reset() {
		// Only the destroy packet is sent; the entity object keeps its position and health, and
		// the entity field stays set.
		PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[] { entity.getId() });
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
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

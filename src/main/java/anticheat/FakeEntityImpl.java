/*
 * Shows a client-only living entity to one player by building server packets and sending them over
 * that player's connection, with no server-side entity behind it. spawn stores the viewer and
 * EntityInfo, and teleport, despawn, setInvisible and getEntityId read them later, so spawn must
 * run first. Invisibility is changed by destroying the entity and spawning it again with the same
 * id. Every other CombatEntry method throws UnsupportedOperationException.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.util.UUID;

import net.minecraft.server.v1_7_R1.DataWatcher;
import net.minecraft.server.v1_7_R1.MathHelper;
import net.minecraft.server.v1_7_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R1.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FakeEntityImpl implements CombatEntry
{
	@Override
	public void spawn(Player player, EntityInfo info)
	{
		viewer = player;
		this.info = info;
		
		invisible = info.invisible;
		
		PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving();
		
		PacketWriter.write(packet, "", info.entityId);
		PacketWriter.write(packet, "", (byte) info.type);
		// Positions are sent as fixed-point integers in steps of 1/32 block, floored: x = 10.5
		// becomes 336 and x = -0.01 becomes -1.
		PacketWriter.write(packet, "", MathHelper.floor(info.location.getX() * 32.0D));
		PacketWriter.write(packet, "", MathHelper.floor(info.location.getY() * 32.0D));
		PacketWriter.write(packet, "", MathHelper.floor(info.location.getZ() * 32.0D));
		// Angles become a byte with 256 steps per full turn: yaw 90 gives 64, and yaw 270 gives
		// 192, which the byte cast stores as -64.
		PacketWriter.write(packet, "", (byte) (info.location.getYaw() * 256.0F / 360.0F));
		PacketWriter.write(packet, "", (byte) (info.location.getPitch() * 256.0F / 360.0F));
		// The yaw byte is written a second time, for a further field of the packet.
		PacketWriter.write(packet, "", (byte) (info.location.getYaw() * 256.0F / 360.0F));
		
		DataWatcher watcher = new DataWatcher(null);
		
		// Flag byte 32 on index 0, otherwise health on index 6
		if (info.invisible)
		{
			watcher.a(0, (byte) 32);
		}
		else
		{
			watcher.a(6, 1.0F);
		}
		
		PacketWriter.write(packet, "", watcher);
		
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
	}
	
	@Override
	public void setInvisible(boolean invisible)
	{
		// Only a change of state sends packets; passing the current value does nothing.
		if (this.invisible != invisible)
		{
			// The old entity is destroyed before the respawn because the new one is sent with the
			// same entity id.
			despawn();
			// The rebuilt info keeps the id, type and location from the last spawn; teleport only
			// sends a packet and does not change the stored location.
			EntityInfo updatedInfo = new EntityInfo(info.entityId, info.type, info.location, invisible);
			spawn(viewer, updatedInfo);
		}
	}
	
	@Override
	public void teleport(Location location)
	{
		PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport();
		
		PacketWriter.write(packet, "", info.entityId);
		PacketWriter.write(packet, "", MathHelper.floor(location.getX() * 32.0D));
		PacketWriter.write(packet, "", MathHelper.floor(location.getY() * 32.0D));
		PacketWriter.write(packet, "", MathHelper.floor(location.getZ() * 32.0D));
		PacketWriter.write(packet, "", (byte) (location.getYaw() * 256.0F / 360.0F));
		PacketWriter.write(packet, "", (byte) (location.getPitch() * 256.0F / 360.0F));
		PacketWriter.write(packet, "", true);
		
		((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(packet);
	}
	
	@Override
	public void despawn()
	{
		// The destroy packet takes an array of ids; only this entity's id is in it.
		PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(new int[] { info.entityId });
		
		((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(destroy);
	}
	
	@Override
	public Player getViewer()
	{
		return viewer;
	}
	
	@Override
	public boolean isInvisible()
	{
		return invisible;
	}
	
	private Player viewer;
	private EntityInfo info;
	/**
	 * Copied from the EntityInfo at each spawn, so it matches what the client was last sent.
	 */
	private boolean invisible;
	
	@Override
	public int getEntityId()
	{
		return info.entityId;
	}
	
	@Override
	public void spawnAs(Player player, NpcInfo npcInfo)
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void setInvisibleAs(boolean invisible, Player player)
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public UUID getUniqueId()
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String getName()
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public int getSneakCode(PacketContainer packet)
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public boolean isGliding(Player player)
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public boolean canEditSign(PacketEvent packetEvent)
	{
		throw new UnsupportedOperationException();
	}
}

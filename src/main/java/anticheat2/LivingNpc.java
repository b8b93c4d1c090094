/*
 * Shows one client-side living entity to a single player by sending raw spawn, teleport and
 * destroy packets through that player's connection, with no server entity behind it. spawn must
 * run first, because it stores the player and the TrackerState that every other method reads.
 * setInvisible rebuilds the view by destroying it and spawning it again with a new state, and
 * setTarget moves it.
 */
package anticheat2;

import net.minecraft.server.v1_7_R4.DataWatcher;
import net.minecraft.server.v1_7_R4.MathHelper;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R4.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class LivingNpc implements EntityView
{
	private Player player;
	private TrackerState state;
	private boolean invisible;

	@Override
	public void spawn( Player player, TrackerState state )
	{
		this.player = player;
		this.state = state;
		this.invisible = this.state.invisible;
		final PacketPlayOutSpawnEntityLiving packetPlayOutSpawnEntityLiving = new PacketPlayOutSpawnEntityLiving();
		PacketWriter.setField(packetPlayOutSpawnEntityLiving, "", this.state.entityId);
		PacketWriter.setField(packetPlayOutSpawnEntityLiving, "", (byte)this.state.entityType);
		// Positions are sent as fixed-point integers in 1/32-block units: x = 10.5 becomes
		// floor(336.0) = 336.
		PacketWriter.setField(packetPlayOutSpawnEntityLiving, "", MathHelper.floor(this.state.location.getX() * 32.0));
		PacketWriter.setField(packetPlayOutSpawnEntityLiving, "", MathHelper.floor(this.state.location.getY() * 32.0));
		PacketWriter.setField(packetPlayOutSpawnEntityLiving, "", MathHelper.floor(this.state.location.getZ() * 32.0));
		// Angles map 360 degrees onto 256 steps and are narrowed to a byte: a yaw of 90 gives 64,
		// while 270 gives 192, which wraps to -64 as a signed byte.
		PacketWriter.setField(packetPlayOutSpawnEntityLiving, "", (byte)(this.state.location.getYaw() * 256.0f / 360.0f));
		PacketWriter.setField(packetPlayOutSpawnEntityLiving, "", (byte)(this.state.location.getPitch() * 256.0f / 360.0f));
		// The yaw goes in a second time, into a separate field of the same packet.
		PacketWriter.setField(packetPlayOutSpawnEntityLiving, "", (byte)(this.state.location.getYaw() * 256.0f / 360.0f));
		final DataWatcher watcher = new DataWatcher(null);
		// flagged state: flag byte 32 at index 0; otherwise the value 1.0 at index 6
		if ( this.state.invisible )
		{
			watcher.a(0, (byte) 32);
		}
		else
		{
			watcher.a(6, 1.0F);
		}
		PacketWriter.setField(packetPlayOutSpawnEntityLiving, "", watcher);
		((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(packetPlayOutSpawnEntityLiving);
	}

	@Override
	public void setInvisible( boolean invisible )
	{
		// If the flag is unchanged, nothing is sent; otherwise the old entity is destroyed first,
		// so the same id can be spawned again with the new metadata.
		if ( this.invisible != invisible )
		{
			this.reset();
			// The id, type and location are kept, and only the invisibility flag changes.
			this.spawn(this.player, new TrackerState( this.state.entityId, this.state.entityType, this.state.location, invisible ));
		}
	}

	@Override
	public void setTarget( Location location )
	{
		final PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport();
		PacketWriter.setField(packet, "", this.state.entityId);
		// The teleport uses the same 1/32-block encoding as spawn, but takes its coordinates from
		// the argument rather than from the stored state.
		PacketWriter.setField(packet, "", MathHelper.floor(location.getX() * 32.0));
		PacketWriter.setField(packet, "", MathHelper.floor(location.getY() * 32.0));
		PacketWriter.setField(packet, "", MathHelper.floor(location.getZ() * 32.0));
		PacketWriter.setField(packet, "", (byte)(location.getYaw() * 256.0f / 360.0f));
		PacketWriter.setField(packet, "", (byte)(location.getPitch() * 256.0f / 360.0f));
		PacketWriter.setField(packet, "", true);
		((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(packet);
	}

	@Override
	public void reset()
	{
		// This only removes the entity from the client, and the stored player and state remain, so
		// spawn or setInvisible can reuse them.
		final PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[]{this.state.entityId});
		((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(packet);
	}

	@Override
	public Player getPlayer()
	{
		return this.player;
	}

	@Override
	public boolean isInvisible()
	{
		return this.invisible;
	}

	@Override
	public int getEntityId()
	{
		return this.state.entityId;
	}
}

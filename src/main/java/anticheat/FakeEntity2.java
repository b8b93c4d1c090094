/*
 * Shows a fake living entity to a single player by sending packets only, with no server-side
 * entity behind it. The spawn method stores the viewer and the EntityInfo, and every other method
 * reads that state, so spawn must run first or they fail on a null field. Packet fields are filled
 * positionally through PacketWriter.write in the order the packet expects. To change visibility,
 * the entity is despawned and spawned again with a new EntityInfo.
 */
package anticheat;

import net.minecraft.server.v1_7_R4.DataWatcher;
import net.minecraft.server.v1_7_R4.MathHelper;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R4.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class FakeEntity2 implements VersionAdapter {

	private EntityInfo info;
	private Player player;
	private boolean invisible;

	@Override
	public final void spawn(Player player, EntityInfo info) {
		this.info = info;
		this.player = player;
		this.invisible = info.invisible;
		// Positions are sent as fixed-point values with 32 units per block: x = 10.5 gives 336,
		// and x = -0.01 gives -0.32, which floors to -1.
		int x = MathHelper.floor(info.location.getX() * 32.0D);
		int y = MathHelper.floor(info.location.getY() * 32.0D);
		int z = MathHelper.floor(info.location.getZ() * 32.0D);
		PacketPlayOutSpawnEntityLiving packet = new PacketPlayOutSpawnEntityLiving();
		PacketWriter.write(packet, "", info.entityId);
		PacketWriter.write(packet, "", (byte)info.type);
		PacketWriter.write(packet, "", x);
		PacketWriter.write(packet, "", y);
		PacketWriter.write(packet, "", z);
		// Degrees are scaled to 256 steps per turn: a yaw of 90 gives 64, and a yaw of 270 gives
		// 192, which wraps to -64 when cast to byte.
		PacketWriter.write(packet, "", (byte) (info.location.getYaw() * 256.0F / 360.0F));
		PacketWriter.write(packet, "", (byte) (info.location.getPitch() * 256.0F / 360.0F));
		// The yaw is written a second time as the third angle value, so this angle always matches
		// the body yaw.
		PacketWriter.write(packet, "", (byte) (info.location.getYaw() * 256.0F / 360.0F));
		// The metadata container is built with no entity attached and carries only the single
		// entry added below.
		DataWatcher watcher = new DataWatcher(null);
		if (Settings2.enabled) {
			// keeps writing the same slot and never returns
			while (true) {
				watcher.a(6, (byte)0x20);
			}
		}
		// An invisible entity gets byte 0x20 at index 0; a visible one instead gets float 1.0 at
		// index 6.
		if (info.invisible) {
			watcher.a(0, (byte)0x20);
		} else {
			watcher.a(6, 1.0F);
		}
		PacketWriter.write(packet, "", watcher);
		((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
	}

	@Override
	public final void setInvisible(boolean invisible) {
		// Only a real change triggers a respawn, and spawn then copies the new flag into
		// this.invisible, which keeps isInvisible accurate.
		if (this.invisible != invisible) {
			despawn();
			info = new EntityInfo(info.entityId, info.type, info.location, invisible);
			spawn(player, info);
		}
	}

	@Override
	public final void teleport(Location location) {
		PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport();
		PacketWriter.write(packet, "", (info.entityId));
		PacketWriter.write(packet, "", (MathHelper.floor(location.getX() * 32.0D)));
		PacketWriter.write(packet, "", (MathHelper.floor(location.getY() * 32.0D)));
		PacketWriter.write(packet, "", (MathHelper.floor(location.getZ() * 32.0D)));
		PacketWriter.write(packet, "", ((byte) (location.getYaw() * 256.0F / 360.0F)));
		PacketWriter.write(packet, "", ((byte) (location.getPitch() * 256.0F / 360.0F)));
		// The teleport packet ends with a boolean that is always written as true.
		PacketWriter.write(packet, "", true);
		((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
	}

	@Override
	public final void despawn() {
		// The destroy packet lists only this entity's id.
		PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[]{this.info.entityId});
		((CraftPlayer)player).getHandle().playerConnection.sendPacket(packet);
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
		return info.entityId;
	}
}

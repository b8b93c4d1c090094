/*
 * Shows one living entity to one player purely through packets on the 1.7 server internals. spawn
 * builds a living-entity spawn packet field by field with PacketWriter and stores the viewer and
 * NpcData. teleport and despawn then address that same entity id, and setInvisible runs despawn and
 * then spawn. spawn must be called first, because every other method reads the player and npc
 * fields it sets.
 */
package anticheat;

import net.minecraft.server.v1_7_R3.DataWatcher;
import net.minecraft.server.v1_7_R3.MathHelper;
import net.minecraft.server.v1_7_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R3.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class LivingEntityView implements VersionAdapter {
	private Player player;
	private NpcData npc;
	/**
	 * Holds npc.invisible from the last spawn; setInvisible compares against it and isInvisible returns
	 * it.
	 */
	private boolean invisible;

	@Override
	public final void spawn(Player player, NpcData npc) {
		this.player = player;
		boolean flag = Settings2.enabled;
		this.npc = npc;
		this.invisible = npc.invisible;
		
		PacketPlayOutSpawnEntityLiving packet;
		PacketWriter.write(packet = new PacketPlayOutSpawnEntityLiving(), "a", npc.entityId);
		PacketWriter.write(packet, "b", (byte) npc.type);
		// Positions go out as fixed-point ints in thirty-seconds of a block, floored: x = 10.5
		// gives 336, and x = -0.1 gives -4.
		PacketWriter.write(packet, "c", MathHelper.floor(npc.location.getX() * 32.0D));
		PacketWriter.write(packet, "d", MathHelper.floor(npc.location.getY() * 32.0D));
		PacketWriter.write(packet, "e", MathHelper.floor(npc.location.getZ() * 32.0D));
		// Angles map 360 degrees onto 256 steps and are cut to a byte: yaw 90 gives 64, and yaw
		// 270 gives 192, which wraps to -64.
		PacketWriter.write(packet, "i",
				(byte) (npc.location.getYaw() * 256.0F / 360.0F));
		PacketWriter.write(packet, "j",
				(byte) (npc.location.getPitch() * 256.0F / 360.0F));
		PacketWriter.write(packet, "k",
				(byte) (npc.location.getYaw() * 256.0F / 360.0F));
		// Entries are added only when Settings2.enabled is false: index 0 gets byte 32 when
		// npc.invisible is set, otherwise index 6 gets float 1.0.
		DataWatcher watcher = new DataWatcher(null);
		if (!flag) {
			if (npc.invisible) {
				watcher.a(0, (byte) 32);
			} else {
				watcher.a(6, 1.0F);
			}
		}

		PacketWriter.write(packet, "l", watcher);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
	}

	@Override
	public final void setInvisible(boolean invisible) {
		// Nothing is sent when the requested state matches the stored one. Otherwise the client
		// destroys the entity before the same id is spawned again with the new flag, and spawn
		// overwrites npc and invisible.
		if (this.invisible != invisible) {
			this.despawn();
			spawn(this.player,
					new NpcData(this.npc.entityId,
							this.npc.type, this.npc.location, invisible));
		}
	}

	@Override
	public final void teleport(Location location) {
		PacketPlayOutEntityTeleport packet;
		// Uses the stored entity id, so this moves the entity last spawned for this viewer;
		// coordinates and angles use the same encoding as spawn.
		PacketWriter.write(packet = new PacketPlayOutEntityTeleport(), "a",
				this.npc.entityId);
		PacketWriter.write(packet, "b", MathHelper.floor(location.getX() * 32.0D));
		PacketWriter.write(packet, "c", MathHelper.floor(location.getY() * 32.0D));
		PacketWriter.write(packet, "d", MathHelper.floor(location.getZ() * 32.0D));
		PacketWriter.write(packet, "e",
				(byte) (location.getYaw() * 256.0F / 360.0F));
		PacketWriter.write(packet, "f",
				(byte) (location.getPitch() * 256.0F / 360.0F));
		PacketWriter.write(packet, "g", true);
		((CraftPlayer) this.player).getHandle().playerConnection.sendPacket(packet);
	}

	@Override
	public final void despawn() {
		// Only a destroy packet for this one id is sent; the player and npc fields stay set, so
		// setInvisible can still rebuild from them.
		PacketPlayOutEntityDestroy packet;
		((CraftPlayer) this.player).getHandle().playerConnection
				.sendPacket(packet = new PacketPlayOutEntityDestroy(
						new int[] { (this.npc).entityId }));
	}

	@Override
	public final Player getViewer() {
		return this.player;
	}

	@Override
	public final boolean isInvisible() {
		return this.invisible;
	}

	@Override
	public final int getEntityId() {
		return (this.npc).entityId;
	}
}

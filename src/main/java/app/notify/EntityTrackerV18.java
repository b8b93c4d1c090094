/*
 * Shows a living entity to one player only, by sending raw spawn, teleport and destroy packets
 * through that player's connection. initialize must run first, since it stores the player and the
 * TrackerState that every later call reads for the entity id. Flags.mode, read on each spawn,
 * decides which metadata entry the spawn packet carries. Visibility changes are done by destroying
 * the entity and spawning it again under the same id.
 */
package app.notify;

import net.minecraft.server.v1_8_R1.DataWatcher;
import net.minecraft.server.v1_8_R1.MathHelper;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R1.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_8_R1.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

@SuppressWarnings("boxing")
public final class EntityTrackerV18 implements Npc {

	@SuppressWarnings("unused")
	private Player player;
	/**
	 * Set by initialize; its id, type and location are reused for teleport, destroy and respawn.
	 */
	private TrackerState state;
	/**
	 * Copied from state.invisible on each initialize; setInvisible compares against it to skip
	 * redundant respawns.
	 */
	private boolean invisible;

	@Override
	public final void initialize(Player player, TrackerState state) {
		
		this.player = player;
		this.state = state;
		this.invisible = state.invisible;

		PacketPlayOutSpawnEntityLiving spawn = new PacketPlayOutSpawnEntityLiving();
		PacketWriter.setField(spawn, "a", state.entityId);
		PacketWriter.setField(spawn, "b", (byte) state.type);
		// Positions are sent as fixed-point 32nds of a block: x = 10.5 gives floor(336.0) = 336,
		// and x = -0.1 floors to -4, not -3.
		PacketWriter.setField(spawn, "c", MathHelper.floor(state.location.getX() * 32.0D));
		PacketWriter.setField(spawn, "d", MathHelper.floor(state.location.getY() * 32.0D));
		PacketWriter.setField(spawn, "e", MathHelper.floor(state.location.getZ() * 32.0D));
		// Angles are scaled to 256 steps per turn and narrowed to a byte: yaw 90 gives 64, and yaw
		// 270 gives 192, which is stored as -64 with the same bits.
		PacketWriter.setField(spawn, "i", (byte)(state.location.getYaw() * 256.0F / 360.0F));
		PacketWriter.setField(spawn, "j", (byte)(state.location.getPitch() * 256.0F / 360.0F));
		PacketWriter.setField(spawn, "k", (byte)(state.location.getYaw() * 256.0F / 360.0F));
		
		// Mode is read once per spawn, so a change to Flags.mode only affects entities spawned
		// afterwards.
		int mode=Flags.mode;
		DataWatcher watcher = new DataWatcher(null);

		// With mode 0 the selector stays 0 only for an invisible state; a visible state is moved
		// to 2 so the loop goes straight to the default branch.
		int selector=mode!=0?1:0;
		int index=0;
		DataWatcher target=null;
		
		if(mode == 0&&this.state.invisible){
			target=watcher;
			index=0;
		}else{
			selector=mode!=0?1:2;
		}
		
		// Writes the invisibility flag at index 0 or the value at index 6
		loop:
		while(true) switch(selector){
		// Mode 0 invisible path: byte 0x20 is written at index 0, then case 1 ends the loop
		// because mode is 0.
		case 0:
			target.a(index,(byte) 0x20);
			selector=1;
			continue;
		case 1:
			if(mode!=0){
				selector=2;
				continue;
			}else break loop;
		// Mode 0 visible path: 1.0F is stored at index 6 and the loop ends, so one entry is
		// registered.
		default:
			target=watcher;
			index=6;
			if(mode==0){
				target.a(index,1.0F);
				break loop;
			}else{
				selector=0;
				continue;
			}
		}
		
		// The watcher is attached after the loop so the packet carries whichever entry the loop
		// wrote.
		PacketWriter.setField(spawn, "l", watcher);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(spawn);
	}

	@Override
	public final void setInvisible(boolean invisible) {
		// Unchanged visibility returns without sending any packet.
		if (this.invisible == invisible)
			return;
		
		// Destroy goes out before the new spawn because the spawn reuses the same entity id. The
		// respawn uses state.location, which setLocation does not update, so the entity reappears
		// at its spawn location.
		this.despawn();
		TrackerState newState = new TrackerState(state.entityId, state.type, state.location, invisible);
		this.initialize(player, newState);
	}

	@Override
	public final void setLocation(Location location) {
		// Uses the same 32nds-of-a-block and 256-per-turn encoding as the spawn packet; state is
		// left unchanged.
		PacketPlayOutEntityTeleport teleport = new PacketPlayOutEntityTeleport();
		PacketWriter.setField(teleport, "a", state.entityId);
		PacketWriter.setField(teleport, "b", MathHelper.floor(location.getX() * 32.0D));
		PacketWriter.setField(teleport, "c", MathHelper.floor(location.getY() * 32.0D));
		PacketWriter.setField(teleport, "d", MathHelper.floor(location.getZ() * 32.0D));
		PacketWriter.setField(teleport, "e", (byte) (location.getYaw() * 256.0F / 360.0F));
		PacketWriter.setField(teleport, "f", (byte) (location.getPitch() * 256.0F / 360.0F));
		PacketWriter.setField(teleport, "g", true);
		((CraftPlayer) player).getHandle().playerConnection.sendPacket(teleport);
	}

	@Override
	public final void despawn() {
		// Destroy takes an array of ids; only this entity's id is listed.
		PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(new int[] { state.entityId });
		PlayerConnection playerConnection = ((CraftPlayer) player).getHandle().playerConnection;
		playerConnection.sendPacket(destroy);
	}

	@Override
	public Player getPlayer() {
		return player;
	}

	@Override
	public boolean isInvisible() {
		return invisible;
	}

	@Override
	public int getEntityId() {
		return state.entityId;
	}

}

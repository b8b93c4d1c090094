/*
 * Shows a living entity to one player only, like EntityTrackerV18, but built on the 1.9 server
 * classes, where metadata entries are keyed by typed DataWatcherObject instances rather than bare
 * indexes. initialize stores the player and state that teleport and destroy read later. Flags.mode
 * is read on each spawn and in setInvisible; besides choosing the metadata, a non-zero mode makes
 * setInvisible respawn even when visibility is unchanged. Teleports carry plain double
 * coordinates, unlike the spawn packet.
 */
package app.notify;

import net.minecraft.server.v1_9_R1.DataWatcher;
import net.minecraft.server.v1_9_R1.DataWatcherObject;
import net.minecraft.server.v1_9_R1.DataWatcherRegistry;
import net.minecraft.server.v1_9_R1.MathHelper;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_9_R1.PacketPlayOutSpawnEntityLiving;
import net.minecraft.server.v1_9_R1.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

@SuppressWarnings("boxing")
public final class EntityTrackerV19 implements Npc {
    @SuppressWarnings("unused")
    private Player player;
    private TrackerState state;
    private boolean invisible;

    @Override
    public final void initialize(Player player, TrackerState state) {
    	// Mode is captured up front because the non-invisible branch below depends on it.
    	int mode=Flags.mode;
        this.player = player;
        this.state = state;
        this.invisible = state.invisible;
        
        PacketPlayOutSpawnEntityLiving spawn = new PacketPlayOutSpawnEntityLiving();
        PacketWriter.setField(spawn, "a", state.entityId);
        PacketWriter.setField(spawn, "b", (byte) state.type);
        // Spawn coordinates are still fixed-point 32nds of a block: y = 64.0 becomes 2048, unlike
        // the raw doubles sent by setLocation.
        PacketWriter.setField(spawn, "c", MathHelper.floor(state.location.getX() * 32.0D));
        PacketWriter.setField(spawn, "d", MathHelper.floor(state.location.getY() * 32.0D));
        PacketWriter.setField(spawn, "e", MathHelper.floor(state.location.getZ() * 32.0D));
        // Same 256-steps-per-turn byte angles: pitch -45 gives -45 * 256 / 360 = -32.
        PacketWriter.setField(spawn, "i", (byte)(state.location.getYaw() * 256.0F / 360.0F));
        PacketWriter.setField(spawn, "j", (byte)(state.location.getPitch() * 256.0F / 360.0F));
        PacketWriter.setField(spawn, "k", (byte)(state.location.getYaw() * 256.0F / 360.0F));
        DataWatcher watcher = new DataWatcher(null);

        // One metadata entry is registered per spawn, chosen first by the invisible flag and then
        // by mode.
        if (state.invisible) {
        	// Typed as Byte to match the 0x20 byte value registered under index 0.
        	@SuppressWarnings("unchecked")DataWatcherObject<Byte> entry = new DataWatcherObject<Byte>(0 , DataWatcherRegistry.a);
            watcher.register(entry, (byte) 0x20);
        } else {
        	// The raw type lets this one entry take either a Float or a Byte in the lines below;
        	// with mode 0 it holds 1.0F at index 6.
        	@SuppressWarnings({"unchecked", "rawtypes"})DataWatcherObject entry = new DataWatcherObject(6 , DataWatcherRegistry.c);
        	if(mode==0)watcher.register(entry, 1.0F);
        	else watcher.register(entry, (byte) 0x20);
        }

        PacketWriter.setField(spawn, "l", watcher);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(spawn);
    }

    @Override
    public final void setInvisible(boolean invisible) {
    	int mode=Flags.mode;
        // Only mode 0 skips unchanged visibility; any other mode always destroys and respawns,
        // sending two packets per call.
        if (mode==0&&(this.invisible == invisible)) return;
        
        // Destroy comes first because the id is reused; the respawn location comes from state,
        // which setLocation leaves untouched.
        this.despawn();
        TrackerState newState = new TrackerState(state.entityId, state.type, state.location, invisible);
        this.initialize(player, newState);
    }

    @Override
    public final void setLocation(Location location) {
        PacketPlayOutEntityTeleport teleport = new PacketPlayOutEntityTeleport();
        PacketWriter.setField(teleport, "a", state.entityId);
        // Coordinates are written as block-unit doubles, not scaled by 32 as in the spawn packet,
        // so x = 10.5 is sent as 10.5.
        PacketWriter.setField(teleport, "b", location.getX());
        PacketWriter.setField(teleport, "c", location.getY());
        PacketWriter.setField(teleport, "d", location.getZ());
        PacketWriter.setField(teleport, "e", (byte)(location.getYaw() * 256.0F / 360.0F));
        PacketWriter.setField(teleport, "f", (byte)(location.getPitch() * 256.0F / 360.0F));
        PacketWriter.setField(teleport, "g", true);
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(teleport);
    }

    @Override
    public final void despawn() {
        // Only this entity's id is listed in the destroy array.
        PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(new int[] { state.entityId });
        PlayerConnection playerConnection = ((CraftPlayer)player).getHandle().playerConnection;
        playerConnection.sendPacket(destroy);
    }

	@Override
	public Player getPlayer() {
		return player;
	}

	@Override
	public boolean isInvisible() {
		return this.invisible;
	}

	@Override
	public int getEntityId() {
		return this.state.entityId;
	}
}

/*
 * Shows one observer a fake living mob that exists only as packets, with no server-side entity
 * behind it. spawn must run first: it stores the observer and TrackerState and sends a
 * spawn packet whose fields are filled by name through PacketWriter.setField. setTarget moves the
 * mob with a teleport packet and reset destroys it, both addressed by the stored entity id.
 * setInvisible respawns it when the flag changes.
 */
package anticheat2;

import net.minecraft.server.v1_8_R1.DataWatcher;
import net.minecraft.server.v1_8_R1.MathHelper;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R1.PacketPlayOutSpawnEntityLiving;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class PlayerNpc18 implements EntityView
{
    private Player player;
    private TrackerState state;
    private boolean invisible;

    @Override
    public final void spawn(final Player observer, final TrackerState info)
    {
        player = observer;
        state = info;
        // The field copies info.invisible, and a true value is the case that sends the invisibility
        // bit below.
        invisible = info.invisible;
        PacketPlayOutSpawnEntityLiving spawn = new PacketPlayOutSpawnEntityLiving();
        PacketWriter.setField(spawn, "a", info.entityId);
        PacketWriter.setField(spawn, "b", (byte) info.entityType);
        // Coordinates are sent as fixed-point ints, 32 per block: x 10.5 gives floor(336.0) = 336,
        // and x -0.1 gives floor(-3.2) = -4.
        PacketWriter.setField(spawn, "c", MathHelper.floor(info.location.getX() * 32.0D));
        PacketWriter.setField(spawn, "d", MathHelper.floor(info.location.getY() * 32.0D));
        PacketWriter.setField(spawn, "e", MathHelper.floor(info.location.getZ() * 32.0D));
        // Angles map 360 degrees onto 256 steps: yaw 90 gives 64, and yaw 270 gives 192, which the
        // byte cast stores as -64.
        PacketWriter.setField(spawn, "i", (byte) (info.location.getYaw() * 256.0F / 360.0F));
        PacketWriter.setField(spawn, "j", (byte) (info.location.getPitch() * 256.0F / 360.0F));
        PacketWriter.setField(spawn, "k", (byte) (info.location.getYaw() * 256.0F / 360.0F));
        // A fresh metadata table tied to no entity, holding only the single entry the branch adds.
        DataWatcher data = new DataWatcher(null);
        if (info.invisible)
        {
            // metadata index 0, bit 0x20: entity is invisible
            data.a(0, (byte) 32);
        }
        else
        {
            // metadata index 6: health
            data.a(6, 1.0F);
        }
        PacketWriter.setField(spawn, "l", data);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(spawn);
    }

    @Override
    public final void reset()
    {
        PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(new int[] { state.entityId });
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(destroy);
    }

    @Override
    public final void setTarget(final Location location)
    {
        PacketPlayOutEntityTeleport teleport = new PacketPlayOutEntityTeleport();
        PacketWriter.setField(teleport, "a", state.entityId);
        // The same 32-per-block fixed-point and 256-step angle scaling as the spawn packet, so
        // both place the mob identically.
        PacketWriter.setField(teleport, "b", MathHelper.floor(location.getX() * 32.0D));
        PacketWriter.setField(teleport, "c", MathHelper.floor(location.getY() * 32.0D));
        PacketWriter.setField(teleport, "d", MathHelper.floor(location.getZ() * 32.0D));
        PacketWriter.setField(teleport, "e", (byte) (location.getYaw() * 256.0F / 360.0F));
        PacketWriter.setField(teleport, "f", (byte) (location.getPitch() * 256.0F / 360.0F));
        PacketWriter.setField(teleport, "g", true);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(teleport);
    }

    @Override
    public final void setInvisible(final boolean invisible)
    {
        if (this.invisible != invisible)
        {
            reset();
            // The respawn reuses the same entity id, type and first location, so getEntityId stays
            // stable across toggles. reset comes first so the old mob is gone before that id is
            // spawned again.
            spawn(player, new TrackerState(state.entityId, state.entityType, state.location, invisible));
        }
    }

    @Override
    public final Player getPlayer()
    {
        return player;
    }

    @Override
    public final int getEntityId()
    {
        return state.entityId;
    }

    @Override
    public final boolean isInvisible()
    {
        return invisible;
    }
}

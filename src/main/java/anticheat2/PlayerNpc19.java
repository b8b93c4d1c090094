/*
 * Shows one observer a fake player copy of another player, built as a server-side EntityPlayer
 * whose packets go only to that observer. spawn must run first, since it fills every field
 * that reset, setTarget and setInvisible later use. It announces the profile with a player-info packet
 * before spawning the named entity. setTarget moves the copy by teleport, reset destroys it, and
 * setInvisible rebuilds it from the stored PlayerInfo when the invisibility flag changes.
 */
package anticheat2;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_9_R1.EntityPlayer;
import net.minecraft.server.v1_9_R1.Item;
import net.minecraft.server.v1_9_R1.ItemStack;
import net.minecraft.server.v1_9_R1.MinecraftServer;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_9_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_9_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_9_R1.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_9_R1.PlayerInteractManager;
import net.minecraft.server.v1_9_R1.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R1.CraftServer;
import org.bukkit.craftbukkit.v1_9_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;

public final class PlayerNpc19 implements EntityView
{
    /**
     * Null until spawn runs, so reset and setTarget depend on that call having happened.
     */
    private EntityPlayer npc;
    private Player player;
    private int entityId;
    private UUID uniqueId;
    private String name;
    private boolean invisible;
    /**
     * The last PlayerInfo applied; setInvisible reads its profile name and location when it rebuilds.
     */
    private PlayerInfo data;

    @Override
    public final void spawn(final Player observer, final PlayerInfo info)
    {
        data = info;
        player = observer;
        name = info.player.getName();
        invisible = info.invisible;
        uniqueId = info.player.getUniqueId();
        MinecraftServer nmsServer = ((CraftServer) Bukkit.getServer()).getServer();
        // Always the server's first loaded world, regardless of the world in info.location.
        WorldServer nmsWorld = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();
        // The UUID comes from the copied player and the profile name from info.name.
        GameProfile nmsProfile = new GameProfile(uniqueId, info.name);
        EntityPlayer nmsPlayer = new EntityPlayer(nmsServer, nmsWorld, nmsProfile, new PlayerInteractManager(nmsWorld));
        nmsPlayer.setLocation(info.location.getX(), info.location.getY(), info.location.getZ(), info.location.getYaw(), info.location.getPitch());
        nmsPlayer.setInvisible(info.invisible);
        // Health is copied once at spawn time; later changes to the real player are not followed.
        nmsPlayer.setHealth((float) ((Damageable) info.player).getHealth());
        // only a visible copy carries the held item
        if (!nmsPlayer.isInvisible())
        {
            // Slot 0 gets a new stack built from the held item's type id alone, so other data on
            // the real item is not carried over.
            nmsPlayer.inventory.items[0] = new ItemStack(Item.getById(info.player.getItemInHand().getTypeId()));
        }
        npc = nmsPlayer;
        invisible = info.invisible;
        // A new EntityPlayer means a new id on every rebuild, so getEntityId changes after a toggle.
        entityId = nmsPlayer.getId();
        // The ADD_PLAYER entry is sent before the named spawn because the spawn refers to the
        // profile by UUID, and the client needs that profile already known.
        PacketPlayOutPlayerInfo playerInfo = new PacketPlayOutPlayerInfo(PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[] { nmsPlayer });
        ((CraftPlayer) observer).getHandle().playerConnection.sendPacket(playerInfo);
        ((CraftPlayer) observer).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(nmsPlayer));
    }

    @Override
    public final void reset()
    {
        PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(new int[] { npc.getId() });
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(destroy);
    }

    @Override
    public final void setTarget(final Location location)
    {
        // The server-side entity is moved first because the teleport packet takes its position
        // from that entity.
        npc.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        PacketPlayOutEntityTeleport teleport = new PacketPlayOutEntityTeleport(npc);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(teleport);
    }

    @Override
    public final void setInvisible(final boolean invisible, final Player target)
    {
        if (this.invisible != invisible)
        {
            reset();
            PlayerInfo info;
            if (target != null)
            {
                // A non-null target becomes the copied player, taking over UUID, getName, health
                // and held item, while the profile name and location still come from data.
                info = new PlayerInfo(target, data.name, data.location, invisible);
            }
            else
            {
                info = new PlayerInfo(data.player, data.name, data.location, invisible);
            }
            // The rebuild uses data.location, the spot from the last spawn, not the last
            // setTarget position.
            spawn(player, info);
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
        return entityId;
    }

    @Override
    public final boolean isInvisible()
    {
        // True when the current copy was spawned invisible.
        return invisible;
    }

    @Override
    public final String getName()
    {
        return name;
    }

    @Override
    public final UUID getUniqueId()
    {
        return uniqueId;
    }
}

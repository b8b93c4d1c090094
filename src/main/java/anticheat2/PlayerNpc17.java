/*
 * Shows one observer a fake player copy of another player, built as a server-side EntityPlayer and
 * sent only through that observer's connection. spawn must run first: it fills every field,
 * and reset, setTarget and setInvisible all use the stored entity and observer. setTarget moves the
 * copy with teleport packets and reset removes it with a destroy packet. setInvisible swaps the
 * invisibility by destroying the copy and rebuilding it from the stored PlayerInfo.
 */
package anticheat2;

import java.util.UUID;

import net.minecraft.server.v1_7_R4.EntityPlayer;
import net.minecraft.server.v1_7_R4.Item;
import net.minecraft.server.v1_7_R4.ItemStack;
import net.minecraft.server.v1_7_R4.MinecraftServer;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R4.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R4.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_7_R4.PlayerInteractManager;
import net.minecraft.server.v1_7_R4.WorldServer;
import net.minecraft.util.com.mojang.authlib.GameProfile;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;

public final class PlayerNpc17 implements EntityView
{
    /**
     * The entity built by the last spawn; it is null before that, so reset or setTarget
     * called first would throw.
     */
    private EntityPlayer npc;
    private Player player;
    private int entityId;
    private UUID uniqueId;
    private String name;
    private boolean invisible;
    /**
     * Kept so setInvisible can rebuild the copy with the same profile name and spawn location.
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
        // The copy is always built in the server's first loaded world, whatever world
        // info.location names.
        WorldServer nmsWorld = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();
        // The profile pairs the copied player's UUID with info.name, which need not equal the name
        // getName returns.
        GameProfile nmsProfile = new GameProfile(uniqueId, info.name);
        EntityPlayer nmsPlayer = new EntityPlayer(nmsServer, nmsWorld, nmsProfile, new PlayerInteractManager(nmsWorld));
        nmsPlayer.setLocation(info.location.getX(), info.location.getY(), info.location.getZ(), info.location.getYaw(), info.location.getPitch());
        nmsPlayer.setInvisible(info.invisible);
        // Health is read once from the real player, so the copy matches it at spawn time only.
        nmsPlayer.setHealth((float) ((Damageable) info.player).getHealth());
        // only a visible copy carries the held item
        if (!nmsPlayer.isInvisible())
        {
            nmsPlayer.inventory.items[0] = new ItemStack(Item.getById(info.player.getItemInHand().getTypeId()));
        }
        npc = nmsPlayer;
        invisible = info.invisible;
        // Every rebuild creates a new EntityPlayer and so a new id, which means getEntityId changes
        // after each setInvisible toggle.
        entityId = nmsPlayer.getId();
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
                // A non-null target replaces the copied player, so the new copy takes the target's
                // UUID, getName, health and held item, while the profile name and location still
                // come from data.
                info = new PlayerInfo(target, data.name, data.location, invisible);
            }
            else
            {
                info = new PlayerInfo(data.player, data.name, data.location, invisible);
            }
            // The rebuild spawns at data.location, the spot from the last spawn, not where
            // setTarget last moved the copy.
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

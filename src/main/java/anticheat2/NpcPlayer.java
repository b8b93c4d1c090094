/*
 * Shows a fake player entity to a single viewer through raw packets, without adding it to the
 * world. spawn must run first: it stores the viewer and settings, builds the entity, and sends
 * player-info and spawn packets. setTarget and reset read the entity and viewer that spawn stored.
 * setInvisible rebuilds everything by calling reset and then spawn with a copied PlayerInfo. The
 * getters return the values saved by the latest spawn.
 */
package anticheat2;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_12_R1.EntityPlayer;
import net.minecraft.server.v1_12_R1.MinecraftServer;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_12_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_12_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_12_R1.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_12_R1.PacketPlayOutPlayerInfo.EnumPlayerInfoAction;
import net.minecraft.server.v1_12_R1.PlayerConnection;
import net.minecraft.server.v1_12_R1.PlayerInteractManager;
import net.minecraft.server.v1_12_R1.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class NpcPlayer implements EntityView
{
    /**
     * settings keeps the last PlayerInfo so that setInvisible can rebuild the entity with the same
     * profile name and location; player is the only viewer that packets are sent to.
     */
    private boolean                  invisible;
    private String                   name;
    private UUID                     uuid;
    private Player                   player;
    private int                      entityId;
    private PlayerInfo               settings;
    private EntityPlayer             npcEntity;
    
    @Override
    public final void spawn(Player player, PlayerInfo settings)
    {
        this.settings = settings;
        this.player = player;
        
        // name and uuid come from the source player in settings, but the game profile below uses
        // settings.name, so getName can differ from the name the viewer sees.
        this.name = settings.player.getName();
        this.invisible = settings.invisible;
        this.uuid = settings.player.getUniqueId();
        
        MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
        // The entity is always created in the first loaded world; only the coordinates and
        // rotation of settings.location are used, not its world.
        WorldServer nmsWorld = ((CraftWorld) Bukkit.getServer().getWorlds()
                .get(0)).getHandle();
        
        // The entity is not added to the world here; only the packets sent below make it appear,
        // and only to the viewer.
        EntityPlayer clone = new EntityPlayer(server, nmsWorld, new GameProfile(
                this.uuid, settings.name), new PlayerInteractManager(nmsWorld));
        
        clone.setLocation(settings.location.getX(), settings.location.getY(),
                settings.location.getZ(), settings.location.getYaw(),
                settings.location.getPitch());
        
        clone.setInvisible(settings.invisible);
        
        this.npcEntity = clone;
        this.invisible = settings.invisible;
        // Each new EntityPlayer gets a fresh id, so the stored id changes on every spawn. The
        // player-info packet goes out before the spawn packet because the client needs the profile
        // entry before it can show a named player.
        this.entityId = clone.getId();
        
        ((CraftPlayer) player).getHandle().playerConnection
                .sendPacket(new PacketPlayOutPlayerInfo(
                        EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[]
                        { clone }));
        
        ((CraftPlayer) player).getHandle().playerConnection
                .sendPacket(new PacketPlayOutNamedEntitySpawn(
                clone));
    }
    
    @Override
    public final void setInvisible(boolean invisible, Player player)
    {
        // Unchanged invisible is a no-op, so no extra entity is created.
        if (this.invisible == invisible)
        {
            return;
        }

        // The old entity is removed from the viewer before the replacement is spawned with the new
        // flag.
        this.reset();

        PlayerInfo settings;

        // A non-null argument replaces the player that name and uuid are taken from. The viewer
        // stays this.player either way, and the profile name and location are carried over.
        if (player != null)
        {
            settings = new PlayerInfo(player, this.settings.name,
                    this.settings.location, invisible);
        }

        else
        {
            settings = new PlayerInfo(this.settings.player,
                    this.settings.name, this.settings.location, invisible);
        }
        
        this.spawn(this.player, settings);
    }
    
    @Override
    public final void setTarget(Location location)
    {
        // Requires an earlier spawn. Otherwise the entity and viewer are null.
        npcEntity.setLocation(location.getX(), location.getY(),
                location.getZ(), location.getYaw(), location.getPitch());
        
        // The teleport packet takes the position just set on the entity.
        PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport(npcEntity);
        ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
    }
    
    @Override
    public final void reset()
    {
        // Marks the entity dead, moves it to the origin on the viewer's client, then destroys it
        // there.
        npcEntity.setHealth(0.0F);
        npcEntity.setPosition(0.0D, 0.0D, 0.0D);
        
        PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport(npcEntity);
        PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
        
        connection.sendPacket(packet);
        // The entity object stays referenced after this; setInvisible depends on spawn to replace
        // it with a new one.
        connection.sendPacket(new PacketPlayOutEntityDestroy(npcEntity.getId()));
    }
    
    @Override
    public final Player getPlayer()
    {
        return this.player;
    }
    
    @Override
    public final boolean isInvisible()
    {
        return this.invisible;
    }
    
    /**
     * Returns the current entity id, which changes after setInvisible rebuilds the entity.
     */
    @Override
    public final int getEntityId()
    {
        return this.entityId;
    }
    
    @Override
    public final UUID getUniqueId()
    {
        return this.uuid;
    }
    
    @Override
    public final String getName()
    {
        return this.name;
    }
}

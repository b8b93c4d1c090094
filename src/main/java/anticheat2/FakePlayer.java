/*
 * Shows one viewer a server-side player entity built from a PlayerInfo, copying that info's player
 * UUID, health and invisibility, its position, and, when visible, the held item, using packets
 * sent to that viewer. spawn builds the entity, and only when Settings.mode and Flags.level are
 * both zero does it store the entity and send a player-list add followed by a named-entity spawn.
 * setTarget then moves it with teleport packets, and reset removes it with a destroy packet.
 * setInvisible removes it and rebuilds it with a new invisibility flag. The entity is always
 * created in the server's first loaded world.
 */
package anticheat2;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_9_R2.EntityPlayer;
import net.minecraft.server.v1_9_R2.Item;
import net.minecraft.server.v1_9_R2.ItemStack;
import net.minecraft.server.v1_9_R2.MinecraftServer;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_9_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_9_R2.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_9_R2.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_9_R2.PlayerInteractManager;
import net.minecraft.server.v1_9_R2.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_9_R2.CraftServer;
import org.bukkit.craftbukkit.v1_9_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;

public final class FakePlayer implements EntityView
{
    /**
     * The viewer who receives every packet this class sends; it is set on each spawn call.
     */
    private
    Player player;

    /**
     * Holds the built entity only after a spawn that passed both mode and level checks, and stays
     * null before that.
     */
    private
    EntityPlayer npc;

    /**
     * Taken from the info's player, which can differ from the profile name info.name given to the
     * entity.
     */
    private
    String name;

    private
    UUID uuid;

    /**
     * Entity id of the stored entity; it stays zero until a spawn reaches the storing step.
     */
    private
    int id;

    private
    boolean invisible;

    /**
     * Last PlayerInfo passed to spawn, which setInvisible reuses for name and location when it
     * rebuilds the entity.
     */
    private
    PlayerInfo info;

    @Override
    public
    void spawn( final Player player, final PlayerInfo info )
    {
        this.info = info;
        final int mode = Settings.mode;
        this.player = player;
        final int level = Flags.level;

        name = info.player.getName();
        invisible = info.invisible;
        uuid = info.player.getUniqueId();

        // Gets the underlying server and the first world's handle, which the entity constructor
        // needs.
        final MinecraftServer minecraft = ( (CraftServer) Bukkit.getServer() ).getServer();
        final WorldServer world = ( (CraftWorld) Bukkit.getServer().getWorlds().get( 0 ) ).getHandle();
        // The profile takes the real player's UUID, so the entity shares that UUID while showing
        // info.name.
        final GameProfile profile = new GameProfile( this.uuid, info.name );
        final EntityPlayer npc = new EntityPlayer( minecraft, world, profile, new PlayerInteractManager( world ) );

        npc.setLocation( info.location.getX(), info.location.getY(), info.location.getZ(), info.location.getYaw(), info.location.getPitch() );
        npc.setInvisible( info.invisible );
        npc.setHealth( (float) ( (Damageable) info.player ).getHealth() );

        // A non-zero mode ends here, after building, without storing the entity or sending any
        // packet to the viewer.
        if ( mode != 0 )
        {
            return;
        }

        // A non-zero level sends a spawn through the new entity's own connection and returns
        // before the fields are stored.
        if ( level != 0 )
        {
            npc.playerConnection.sendPacket( new PacketPlayOutNamedEntitySpawn( npc ) );
            return;
        }

        // Only a visible entity gets slot 0 filled with an item of the same type id as the
        // player's held item.
        if ( !npc.isInvisible() )
        {
            npc.inventory.items[ 0 ] = new ItemStack( Item.getById( info.player.getItemInHand().getTypeId() ) );
        }

        // Fields are stored only on this path, so setTarget, reset and getEntityId rely on an
        // earlier spawn that got here. The viewer then gets the player-list entry first and the
        // named-entity spawn second.
        this.npc = npc;
        this.invisible = info.invisible;
        this.id = npc.getId();

        ( (CraftPlayer) player ).getHandle().playerConnection.sendPacket( new PacketPlayOutPlayerInfo( PacketPlayOutPlayerInfo.EnumPlayerInfoAction.ADD_PLAYER, npc ) );

        ( (CraftPlayer) player ).getHandle().playerConnection.sendPacket( new PacketPlayOutNamedEntitySpawn( npc ) );
    }

    /**
     * Rebuilds the entity with a new invisibility flag, reusing the stored viewer, name and
     * location.
     */
    @Override
    public
    void setInvisible( final boolean invisible, final Player player )
    {
        final int mode = Settings.mode;
        final int level = Flags.level;

        if ( mode == 0 )
        {
            // With mode and level both zero, an unchanged flag is a no-op, while a changed one
            // first sends a destroy for the current entity.
            if ( level == 0 && this.invisible == invisible )
            {
                return;
            }

            this.reset();
        }

        // A non-null argument becomes the info's player, the source of UUID, health and held item;
        // null keeps the previous one.
        this.spawn( this.player, player != null ?
            new PlayerInfo( player, this.info.name, this.info.location, invisible ) :
            new PlayerInfo( this.info.player, this.info.name, this.info.location, invisible ) );
    }

    /**
     * Needs a stored entity from an earlier spawn; it sets the entity's position and rotation,
     * then sends one teleport packet to the viewer.
     */
    @Override
    public
    void setTarget( final Location target )
    {
        npc.setLocation( target.getX(), target.getY(), target.getZ(), target.getYaw(), target.getPitch() );

        final PacketPlayOutEntityTeleport teleport = new PacketPlayOutEntityTeleport( npc );

        ( (CraftPlayer) player ).getHandle().playerConnection.sendPacket( teleport );
    }

    /**
     * Sends a destroy for the stored entity's id to the viewer but leaves every field unchanged,
     * so setTarget still works on the same object.
     */
    @Override
    public
    void reset()
    {
        ( (CraftPlayer) player ).getHandle().playerConnection.sendPacket( new PacketPlayOutEntityDestroy( npc.getId() ) );
    }

    @Override
    public
    Player getPlayer()
    {
        return player;
    }

    @Override
    public
    boolean isInvisible()
    {
        return invisible;
    }

    @Override
    public
    int getEntityId()
    {
        return id;
    }

    @Override
    public
    UUID getUniqueId()
    {
        return uuid;
    }

    @Override
    public
    String getName()
    {
        return name;
    }
}

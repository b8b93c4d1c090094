/*
 * Reads details from ProtocolLib packets and server state for GuardHandler: a sneak code taken
 * from a player-action packet, an entity flag of a player, and whether the block at a packet's
 * first position may be edited. Settings.mode and Flags.level select how canEditSign answers.
 */
package anticheat2;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

import net.minecraft.server.v1_9_R2.TileEntitySign;

import org.bukkit.craftbukkit.v1_9_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

public final class SneakSignFilter implements GuardHandler
{
    /**
     * Maps the first player action to a code: START_SNEAKING gives 1, STOP_SNEAKING gives 2, any
     * other action gives 0.
     */
    @Override
    public
    int getSneakCode( final PacketContainer packet )
    {
        if ( packet.getPlayerActions().read( 0 ) == EnumWrappers.PlayerAction.START_SNEAKING )
        {
            return 1;
        }

        if ( packet.getPlayerActions().read( 0 ) == EnumWrappers.PlayerAction.STOP_SNEAKING )
        {
            return 2;
        }

        return 0;
    }

    @Override
    public
    boolean isGliding( final Player player )
    {
        // Reads entity flag 7 from the server-side handle of the player.
        return ( (CraftPlayer) player ).getHandle().getFlag( 7 );
    }

    /**
     * Turns the packet's first block position into a server position and looks up the tile entity
     * there in the sender's world.
     */
    @Override
    public
    boolean canEditSign( final PacketEvent event )
    {
        final int level = Flags.level;
        final BlockPosition pos = event.getPacket().getBlockPositionModifier().getValues().get( 0 );
        final net.minecraft.server.v1_9_R2.BlockPosition bpos = new net.minecraft.server.v1_9_R2.BlockPosition( pos.getX(), pos.getY(), pos.getZ() );
        final int mode = Settings.mode;
        final Object tile = ( (CraftPlayer) event.getPlayer() ).getHandle().getWorld().getTileEntity( bpos );

        // With a non-zero level, returns the editable flag at once, casting before the type check
        // below runs.
        if ( level != 0 )
        {
            return ( (TileEntitySign) tile ).isEditable;
        }

        // A position with no sign tile entity, including one with no tile entity at all, counts as
        // editable.
        if ( !( tile instanceof TileEntitySign ) )
        {
            return true;
        }

        // Mode zero returns the sign's current editable flag.
        if ( mode == 0 )
        {
            return ( (TileEntitySign) tile ).isEditable;
        }

        // Waits until the sign is no longer editable.
        while ( ( (TileEntitySign) tile ).isEditable )
        {
        }

        return true;
    }
}

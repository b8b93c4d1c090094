/*
 * Holds the per-player maps for a movement check and registers one packet listener that receives
 * client movement, look, entity-action, custom-payload and tab-complete packets plus the server's
 * position packet. The listener is given this tracker and reaches the maps through the static
 * accessors, so the maps are state shared between the tracker and its listener. The NpcHandler
 * from ServerVersionSelector is created when the tracker is constructed, before start registers
 * the listener.
 */
package app.notify;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.HashMap;

public final class MovementTracker extends Check
{
    public HashMap sessionCache;
    HashMap positions;
    HashMap looks;
    HashMap actions;
    HashMap samples;
    HashMap payloadCounts;
    /**
     * Handler obtained from ServerVersionSelector when this tracker is constructed.
     */
    NpcHandler defaultSession;
    
    public MovementTracker() {
        super(Flags.MOVEMENT);
        this.sessionCache = new HashMap();
        this.positions = new HashMap();
        this.looks = new HashMap();
        this.actions = new HashMap();
        this.samples = new HashMap();
        this.payloadCounts = new HashMap();
        this.defaultSession = new ServerVersionSelector().handler;
    }
    
    @Override
    public final void start() {
        try {
            // A registration failure is only printed, leaving the tracker with no listener feeding
            // its maps.
            ProtocolLibrary.getProtocolManager().addPacketListener(new MovementPacketListener(this, MainPlugin.getPluginInstance(), new PacketType[] { PacketType.Play.Client.CUSTOM_PAYLOAD, PacketType.Play.Client.FLYING, PacketType.Play.Server.POSITION, PacketType.Play.Client.POSITION, PacketType.Play.Client.POSITION_LOOK, PacketType.Play.Client.ENTITY_ACTION, PacketType.Play.Client.TAB_COMPLETE }));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    
    static HashMap getPositions(final MovementTracker tracker) {
        return tracker.positions;
    }
    
    static HashMap getActions(final MovementTracker tracker) {
        return tracker.actions;
    }
    
    static HashMap getLooks(final MovementTracker tracker) {
        return tracker.looks;
    }
    
    static HashMap getSamples(final MovementTracker tracker) {
        return tracker.samples;
    }
    
    static HashMap getPayloadCounts(final MovementTracker tracker) {
        return tracker.payloadCounts;
    }
}

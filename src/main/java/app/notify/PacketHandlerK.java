/*
 * Attaches a listener for incoming sign-update packets under the sign check, handing it this
 * object so it can reach the raw sign map through getSignMap. Any exception from registration is
 * discarded.
 */
package app.notify;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.HashMap;

/**
 * Handles all incoming updateSign-packets
 */
public final class PacketHandlerK extends Check {
    HashMap signMap = new HashMap();

    /**
     * Taken from the handler field of a new ServerVersionSelector when this check is constructed.
     */
    NpcHandler npc = new ServerVersionSelector().handler;

    public PacketHandlerK() {
        super(Flags.signCheck);
    }

    @Override
    public final void register() {
        try {
            ProtocolLibrary.getProtocolManager()
                    .addPacketListener(
                            new UpdateSignPacketListener(
                                    this,
                                    MainPlugin.getPluginInstance(),
                                    new PacketType[] {PacketType.Play.Client.UPDATE_SIGN}));
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Package-level access to a given handler's sign map.
     */
    static HashMap getSignMap(PacketHandlerK handler) {
        return handler.signMap;
    }
}

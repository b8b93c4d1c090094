/*
 * Attaches a listener for outgoing entity metadata packets under the metadata check and hands it
 * this object. Unlike the other checks, it prints any registration exception instead of discarding
 * it.
 */
package app.notify;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

/**
 * Handles all outgoing entity metadata packets
 */
public final class PacketHandlerH extends Check {
    public PacketHandlerH() {
        super(Flags.metadataCheck);
    }

    @Override
    public final void register() {
        try {
            ProtocolLibrary.getProtocolManager()
                    .addPacketListener(
                            new EntityMetadataPacketListener(
                                    this,
                                    MainPlugin.getPluginInstance(),
                                    new PacketType[] {PacketType.Play.Server.ENTITY_METADATA}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

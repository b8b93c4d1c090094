package anticheat2;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

/** Watches sign edits with the sign adapter of the server's version. */
public final class SignListener {
    final GuardHandler sign = new CheckRegistry().guardHandler;

    public SignListener() {
        ProtocolLibrary.getProtocolManager().addPacketListener(new PacketGuard(this, ConfigManager.getPlugin(),
                new PacketType[] {PacketType.Play.Client.UPDATE_SIGN}));
    }
}

/*
 * Registers a ProtocolLib listener for client settings packets and passes it this object. The
 * per-player PacketWriter map is exposed to package code through the static getHistory accessor.
 * Any exception during registration is swallowed, leaving no packet listener installed.
 */
package anticheat2;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.HashMap;

import org.bukkit.entity.Player;

public final class ClientSettingsListener extends CheckBase {

   public ClientSettingsListener() {
      super(ConfigFlags.CLIENT_SETTINGS);
   }

   @Override
   public final void registerListeners() {
      try {
         ProtocolLibrary.getProtocolManager().addPacketListener(new SettingsPacketListener(this, ConfigManager.getPlugin(), new PacketType[]{PacketType.Play.Client.SETTINGS}));
      } catch (Exception e) {
         // registration failures are ignored
         return;
      }
   }

    /**
     * Returns the live map itself, so callers that change it change this listener's state.
     */
    static HashMap<Player, PacketWriter> getHistory(ClientSettingsListener listener) {
        return listener.entries;
    }

    HashMap<Player, PacketWriter> entries = new HashMap<Player, PacketWriter>();
   
}

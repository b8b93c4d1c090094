package anticheat;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.messaging.PluginMessageListener;

/**
 * Blocks chat and commands from players that sent no plugin message on the channel
 */
public final class ChatWhitelist implements PluginMessageListener {

    static final private String channel;

    // Decodes the channel name
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        int length = chars.length;
        boolean decoding = length <= 1;
        while (true) {
            if (decoding) {
                int position = index;
                while (true) {
                    char current = chars[position];
                    int key;
                    switch (index % 7) {
                    case 0:
                        key = 45;
                        break;
                    case 1:
                        key = 22;
                        break;
                    case 2:
                        key = 48;
                        break;
                    case 3:
                        key = 101;
                        break;
                    case 4:
                        key = 39;
                        break;
                    case 5:
                        key = 25;
                        break;
                    default:
                        key = 11;
                        break;
                    }
                    chars[position] = (char) (current ^ key);
                    index++;
                    if (length != 0) {
                        break;
                    }
                    position = length;
                }
                decoding = false;
                continue;
            }
            if (length <= index) {
                channel = new String(chars).intern();
                break;
            }
            decoding = true;
        }
    }

    public ArrayList allowedPlayers = new ArrayList();

    @Override
    public final void onPluginMessageReceived(String incoming, Player player, byte[] message) {
        if (Settings2.chatLock.isEnabled()) {
            if (incoming.equalsIgnoreCase(channel)) {
                if (!allowedPlayers.contains(player.getName())) {
                    allowedPlayers.add(player.getName());
                } // End if
            } // End if
        } // End if
    }

    public final void onChat(AsyncPlayerChatEvent event) {
        if (Settings2.chatLock.isEnabled()) {
            final Player player = event.getPlayer();
            if (!allowedPlayers.contains(player.getName())) {
                event.setCancelled(true);
            } // End if
        } // End if
    }

    public final void onCommand(PlayerCommandPreprocessEvent event) {
        if (Settings2.chatLock.isEnabled()) {
            final Player player = event.getPlayer();
            if (!allowedPlayers.contains(player.getName())) {
                event.setCancelled(true);
            } // End if
        } // End if
    }

}

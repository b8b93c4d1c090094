package anticheat2;

import java.util.HashMap;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Counts each player's client-settings packets in windows of the configured interval; more than
 * the configured number in one window is a violation (a skin blinker sends them without end).
 */
final class SettingsPacketListener extends PacketAdapter {
    private final ClientSettingsListener owner;

    SettingsPacketListener(ClientSettingsListener owner, Plugin plugin, PacketType[] types) {
        super(plugin, types);
        this.owner = owner;
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {
        Player player = event.getPlayer();
        if (!ConfigFlags.CLIENT_SETTINGS.isEnabled() || player.hasPermission(ConfigFlags.CLIENT_SETTINGS.permission)) {
            return;
        }
        HashMap<Player, PacketWriter> history = ClientSettingsListener.getHistory(owner);
        long now = System.currentTimeMillis();
        PacketWriter last = history.get(player);
        if (last == null || now - last.time > ConfigManager.getConfig().getLong(ConfigFlags.CLIENT_SETTINGS.paths[0])) {
            history.put(player, new PacketWriter(owner, now, 1));
            return;
        }
        last.count++;
        if (last.count > ConfigManager.getConfig().getInt(ConfigFlags.CLIENT_SETTINGS.paths[1])) {
            CheckResult result = ChatRules.check(player, ConfigFlags.CLIENT_SETTINGS);
            if (result.shouldCancel()) {
                event.setCancelled(true);
            }
            AlertSender.send(new Alert(ConfigFlags.CLIENT_SETTINGS, player.getName(), -1, last.count + " packets", 1),
                    result.shouldAlert());
        }
    }
}

package anticheat2;

import me.ralrira.pac.api.vl.VL;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** Staff alerts: to the console when config.yml says so, and to players with the alert permission. */
public final class AlertSender {
    static final String PERMISSION = "anticheat.alerts";

    /** Adds the alert's amount to the player's VL; with notify, tells staff. */
    public static void send(Alert alert, boolean notify) {
        Player player = Bukkit.getPlayer(alert.playerName);
        VL record = player == null ? null : ConfigManager.vlManager.getVL(player);
        if (record != null) {
            record.add(alert.check.displayName, alert.amount);
        }
        if (notify && player != null) {
            sendNotification(alert.check.displayName, player, alert.detail,
                    record == null ? alert.amount : record.getVL(alert.check.displayName));
        }
    }

    /** One alert line: prefix, player, check, VL, ping and the detail if there is one. */
    public static void sendNotification(String reason, Player p, String detail, int vl) {
        String line = ChatColors.prefix + p.getName() + " failed " + reason + " (VL " + vl + ", ping "
                + PingUtil.getPing(p) + "ms)" + (detail == null || detail.isEmpty() ? "" : ": " + detail);
        if (ConfigManager.getConfig().getBoolean("alerts.console")) {
            Bukkit.getConsoleSender().sendMessage(line);
        }
        for (Player staff : Bukkit.getOnlinePlayers()) {
            if (staff.hasPermission(PERMISSION)) {
                staff.sendMessage(line);
            }
        }
    }
}

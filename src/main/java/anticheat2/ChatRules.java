package anticheat2;

import me.ralrira.pac.api.HackType;
import me.ralrira.pac.api.PlayerViolationEvent;
import me.ralrira.pac.api.vl.VL;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * The punisher: check runs the punishments config.yml sets for a violation. Each punishment is a
 * line of commands split by ';': "cancel" and "alert" set the result, "message TEXT" tells the
 * player, "broadcast TEXT" tells everyone, and any other command runs on the console. %player%,
 * %check% and %prefix% are replaced first.
 * An instance is the fly check's record of a player who started rising: where to set the player
 * back, when the rise started, and the code that names it in the alert.
 */
public final class ChatRules {
    Location target;
    long startTime;
    int code;

    ChatRules(MovementCheck owner) {
    }

    public static CheckResult check(Player player, ConfigFlags check) {
        VL record = ConfigManager.vlManager.getVL(player);
        int vl = (record == null ? 0 : record.getVL(check.displayName)) + 1;
        PlayerViolationEvent event = new PlayerViolationEvent(player, HackType.values()[check.ordinal()], vl);
        Bukkit.getServer().getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return new CheckResult(false, false);
        }
        FileConfiguration cfg = ConfigManager.getConfig();
        boolean cancel = false;
        boolean alert = false;
        // the punishments for every VL, then those for this VL
        for (String key : new String[] {"all", String.valueOf(vl)}) {
            String commands = cfg.getString(check.checkKey + ".punishments." + key);
            if (commands == null) {
                continue;
            }
            for (String command : commands.split(";")) {
                String cmd = command.trim().replace("%player%", player.getName())
                        .replace("%check%", check.displayName).replace("%prefix%", ChatColors.prefix);
                if (cmd.equalsIgnoreCase("cancel")) {
                    cancel = true;
                } else if (cmd.equalsIgnoreCase("alert")) {
                    alert = true;
                } else if (cmd.toLowerCase().startsWith("message ")) {
                    player.sendMessage(ChatColors.prefix + cmd.substring(8));
                } else if (cmd.toLowerCase().startsWith("broadcast ")) {
                    Bukkit.broadcastMessage(ChatColors.prefix + cmd.substring(10));
                } else if (!cmd.isEmpty()) {
                    Bukkit.getScheduler().runTask(ConfigManager.getPlugin(), new ConsoleCommandTask(cmd));
                }
            }
        }
        return new CheckResult(cancel, alert);
    }
}

/*
 * Handles the plugin's main command: a static block builds a table of 36 strings, and
 * handleCommand picks a branch from the sender and arguments, checking each argument against
 * translated table entries. Those branches reply with status text, list a subset of plugins, start
 * an asynchronous task, open an inventory menu, or reload settings. reloadSettings reloads the
 * configuration and copies four values into the check whose type is Settings2.M2.
 * registerPacketListener attaches a ProtocolLib listener for client chat packets that is given
 * this handler. onCommand and runCommand are the two entry points that forward to handleCommand.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class CommandHandler {
    /**
     * Shared menu instance, reused for every sender who opens the buy menu.
     */
    public InventoryMenu menu = new InventoryMenu();
    private static final String[] messages;

    static {
        String[] list = new String[36];
        int idx = 0;
        // each source is a run of chunks, every chunk after the first is prefixed by its length
        String[] sources = {"", ""};
        for (String sb : sources) {
            int total = sb.length();
            // Chunks are read from index i for length chars; the first chunk is six long. i then
            // advances past it to the char that gives the next chunk's length, and the i++ at the
            // top of the loop skips that char. So the first chunk is 0–5, the next length is at 6
            // and the next chunk starts at 7.
            int length = 6;
            int i = -1;
            while (true) {
                i++;
                char[] chars = sb.substring(i, i + length).toCharArray();
                int j = 0;
                do {
                    int key;
                    switch (j % 7) {
                        case 0: key = 50; break;
                        case 1: key = 58; break;
                        case 2: key = 35; break;
                        case 3: key = 74; break;
                        case 4: key = 65; break;
                        case 5: key = 10; break;
                        default: key = 45; break;
                    }
                    chars[j] = (char) (chars[j] ^ key);
                    j++;
                } while (j < chars.length);
                // Interned strings fill the table in order, and later code looks them up by fixed
                // index, so the decode order must not change.
                list[idx++] = new String(chars).intern();
                i += length;
                if (i < total) {
                    length = sb.charAt(i);
                } else {
                    break;
                }
            }
        }
        messages = list;
    }

    public final void registerPacketListener() {
        try {
            // Any exception during registration is printed and swallowed, so a failure here does
            // not stop the caller.
            ProtocolLibrary.getProtocolManager().addPacketListener(
                    new CommandPacketListener(this,
                            MainPlugin2.getOwningPlugin(),
                            new PacketType[]{PacketType.Play.Client.CHAT})
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean onCommand(CommandSender sender, Command command, String[] args) {
        if (!command.getName().equalsIgnoreCase(Translator.translate(messages[16]))) {
            return false;
        }
        // Only senders that are not players reach handleCommand from this method; player senders
        // still get true back.
        if (!(sender instanceof Player)) {
            command.getName();
            handleCommand(sender, args);
        }
        return true;
    }

    public void handleCommand(CommandSender sender, String[] args) {
        // When this flag is set, every other branch is skipped and no permission is checked. Any
        // argument reloads settings, and no argument shows usage.
        if (Settings2.modeFlag) {
            if (args.length != 0) {
                reloadSettings(sender);
            } else {
                sendUsage(sender);
            }
            return;
        }

        // This one-argument query is checked before the permission test, so senders without the
        // permission can still run it.
        if (args.length == 1 && args[0].equalsIgnoreCase(Translator.translate(messages[32]))) {
            sender.sendMessage(Messages.prefix + Translator.translate(messages[27]) + ChatColor.RED + MainPlugin2.version);
            sender.sendMessage(Messages.prefix + Translator.translate(messages[29]) + ChatColor.RED + Translator.translate(messages[8]));
            return;
        }
        // Non-player senders such as the console always pass this check.
        if (sender instanceof Player && !((Player) sender).hasPermission(Translator.translate(messages[12]))) {
            sender.sendMessage(Messages.prefix + Messages.noPermission);
            return;
        }

        if (args.length == 0) {
            sender.sendMessage(Messages.prefix + Translator.translate(messages[3]));
            sender.sendMessage(Messages.prefix + Translator.translate(messages[2]));
            sender.sendMessage(Messages.prefix + Translator.translate(messages[6]));
            sender.sendMessage(Messages.prefix + Translator.translate(messages[19]));
            sender.sendMessage(Messages.prefix + Translator.translate(messages[23]));
            sender.sendMessage(Messages.prefix + Translator.translate(messages[4]));
            return;
        }
        // Two or more arguments always get the usage text, so every branch below handles exactly
        // one argument.
        if (args.length != 1) {
            sendUsage(sender);
            return;
        }

        if (args[0].equalsIgnoreCase(Translator.translate(messages[7])) && !(sender instanceof Player)) {
            sender.sendMessage(Messages.prefix + Translator.translate(messages[9]));
            return;
        }
        // Builds a separator-joined list of enabled plugins and counts them. The first name takes
        // a different prefix from later ones, selected by whether s is still empty.
        if (args[0].equalsIgnoreCase(messages[20])) {
            String s = "";
            int count = 0;
            for (int i = 0; i < MainPlugin2.trackedPlayers.size(); i++) {
                if (!((Plugin) MainPlugin2.pendingPlayers.get(i)).isEnabled()) {
                    continue;
                }
                count++;
                if (s.equalsIgnoreCase("")) {
                    if (((Plugin) MainPlugin2.pendingPlayers.get(i)).isEnabled()) {
                        s = s + messages[35] + ((Plugin) MainPlugin2.pendingPlayers.get(i)).getName();
                    } else {
                        s = s + messages[11] + ((Plugin) MainPlugin2.pendingPlayers.get(i)).getName();
                    }
                } else if (((Plugin) MainPlugin2.pendingPlayers.get(i)).isEnabled()) {
                    s = s + messages[26] + ((Plugin) MainPlugin2.pendingPlayers.get(i)).getName();
                } else {
                    s = s + messages[0] + ((Plugin) MainPlugin2.pendingPlayers.get(i)).getName();
                }
            }
            sender.sendMessage(Messages.prefix + messages[18] + count + messages[31] + s);
            return;
        }
        if (args[0].equalsIgnoreCase(Translator.translate(messages[30]))) {
            // The task runs off the server thread, so the command returns at once.
            Bukkit.getScheduler().runTaskAsynchronously(MainPlugin2.getOwningPlugin(), new MessageTask(this, sender));
            return;
        }
        if (args[0].equalsIgnoreCase(Translator.translate(messages[22]))) {
            if (sender instanceof Player) {
                menu.openBuyMenu((Player) sender);
            } else {
                sender.sendMessage(Messages.prefix + Translator.translate(messages[33]));
            }
            return;
        }
        if (args[0].equalsIgnoreCase(Translator.translate(messages[34]))) {
            reloadSettings(sender);
        } else {
            sendUsage(sender);
        }
    }

    private static void sendUsage(CommandSender sender) {
        sender.sendMessage(Messages.prefix + Translator.translate(messages[15]));
        sender.sendMessage(Messages.prefix + Translator.translate(messages[5]));
        sender.sendMessage(Messages.prefix + Translator.translate(messages[28]));
        sender.sendMessage(Messages.prefix + Translator.translate(messages[10]));
        sender.sendMessage(Messages.prefix + Translator.translate(messages[21]));
        sender.sendMessage(Messages.prefix + Translator.translate(messages[13]));
    }

    public static void reloadSettings(CommandSender sender) {
        MainPlugin2.getOwningPlugin().reloadConfig();
        MainPlugin2.config = MainPlugin2.getOwningPlugin().getConfig();
        M2Check m2Check = null;
        // If several checks have type M2, the last one in pipeline order is used.
        for (Check check : (ArrayList<Check>) MainPlugin2.pipeline.checks) {
            if (check.type == Settings2.M2) {
                m2Check = (M2Check) check;
            }
        }
        // With no matching check, only the config and Messages are reloaded.
        if (m2Check != null) {
            m2Check.durationSetting = MainPlugin2.getCachedConfig().getLong(messages[24]);
            m2Check.countSetting = MainPlugin2.getCachedConfig().getInt(messages[25]);
            m2Check.primaryToggle = MainPlugin2.getCachedConfig().getBoolean(messages[1]);
            m2Check.secondaryToggle = MainPlugin2.getCachedConfig().getBoolean(messages[17]);
        }
        Messages.reload();
        // Sent after Messages.reload, so it uses whatever prefix that call leaves.
        sender.sendMessage(Messages.prefix + Translator.translate(messages[14]));
    }

    /**
     * The label is ignored and the call goes straight to handleCommand.
     */
    static void runCommand(CommandHandler handler, CommandSender sender, String label, String[] args) {
        handler.handleCommand(sender, args);
    }
}

/*
 * Handles the plugin's command and its subcommands, and reloads its settings. A static initializer
 * turns two packed string blocks into a table. Every command name, permission, config key and
 * message is taken from that table, most of them through Translator.translate. onCommand or
 * forwardCommand passes the arguments to handleCommand, which checks them in a fixed order and
 * either replies, opens the toggle menu, starts an asynchronous status task or calls
 * reloadPluginConfig. reloadPluginConfig rereads the configuration and copies four values onto the
 * live rate-limit check.
 */
package app.notify;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class PluginCommands {

    /**
     * Filled once in the static initializer and then only read. Each index is a fixed slot, so
     * moving entries in the packed blocks would change every lookup below.
     */
    private static final String[] strings;

    static {
        // Two packed blocks; every entry after the first of a block is preceded by its length
        String[] array = new String[36];
        int n = 0;
        String string = "";
        int length = string.length();
        // Length of the first entry in the first block. Every later entry's length is read from
        // the char just before it.
        char c = '\b';
        // Starts at -1 because the increment at the top of the loop steps over a length char, and
        // the first entry has none.
        int n2 = -1;
        boolean secondBlock = false;
        while (true) {
            n2++;
            // Copies the next c chars as one entry. A length char pointing past the end of the
            // block throws StringIndexOutOfBoundsException.
            final char[] charArray = string.substring(n2, n2 + c).toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                final int key;
                // The key depends on the char's position within the entry, not within the block,
                // so it repeats every seven chars of each entry.
                switch (i % 7) {
                    case 0:
                        key = 50;
                        break;
                    case 1:
                        key = 118;
                        break;
                    case 2:
                        key = 23;
                        break;
                    case 3:
                        key = 107;
                        break;
                    case 4:
                        key = 83;
                        break;
                    case 5:
                        key = 80;
                        break;
                    default:
                        key = 40;
                        break;
                }
                charArray[i] = (char) (charArray[i] ^ key);
            }
            array[n++] = new String(charArray).intern();
            // Moves n2 onto the length char of the next entry. When that falls outside the block,
            // the block is finished.
            n2 += c;
            if (n2 < length) {
                c = string.charAt(n2);
                continue;
            }
            // After the first block the loop loads the second block, which has its own first-entry
            // length, then runs once more and stops.
            if (secondBlock) {
                break;
            }
            string = "";
            length = string.length();
            c = '%';
            n2 = -1;
            secondBlock = true;
        }
        strings = array;
    }

    /**
     * One menu object per PluginCommands instance, shared by every player who opens it.
     */
    public ToggleMenu toggleMenu = new ToggleMenu();

    public final void registerListeners() {
        try {
            // The listener receives only client chat packets.
            ProtocolLibrary.getProtocolManager().addPacketListener(new ChatPacketListener(this, MainPlugin.getPluginInstance(), new PacketType[]{PacketType.Play.Client.CHAT}));
        }
        catch (Exception ex) {
            // ProtocolLib not usable; the chat listener stays off
        }
    }

    /**
     * Once the command name matches, any sender gets true, so Bukkit prints no usage text. Only a
     * sender that is not a Player is handed on to handleCommand from here.
     */
    public final boolean onCommand(final CommandSender commandSender, final Command command, final String[] array) {
        if (command.getName().equalsIgnoreCase(Translator.translate(PluginCommands.strings[25]))) {
            if (!(commandSender instanceof Player)) {
                command.getName();
                handleCommand(commandSender, array);
            }
            return true;
        }
        return false;
    }

    public void handleCommand(final CommandSender commandSender, final String[] array) {
        // This one-argument form is checked before the permission test, so any sender can get
        // these two lines.
        if (array.length == 1 && array[0].equalsIgnoreCase(Translator.translate(PluginCommands.strings[10]))) {
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[4]) + ChatColor.RED + MainPlugin.version);
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[0]) + ChatColor.RED + Translator.translate(PluginCommands.strings[13]));
            return;
        }
        // The permission is only checked for Player senders, so console and other senders go
        // through.
        if (commandSender instanceof Player && !((Player) commandSender).hasPermission(Translator.translate(PluginCommands.strings[14]))) {
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Messages.noPermission);
            return;
        }
        if (array.length == 0) {
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[6]));
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[26]));
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[15]));
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[1]));
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[11]));
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[28]));
            return;
        }
        // Two or more arguments get the same six lines as an unknown single subcommand at the end.
        if (array.length != 1) {
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[31]));
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[18]));
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[20]));
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[34]));
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[12]));
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[33]));
            return;
        }
        // This subcommand is refused for non-players. A player's argument is still compared
        // against the checks that follow.
        if (array[0].equalsIgnoreCase(Translator.translate(PluginCommands.strings[9])) && !(commandSender instanceof Player)) {
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[22]));
            return;
        }
        // Compared with the raw table entry, without Translator, unlike the other subcommands.
        if (array[0].equalsIgnoreCase(PluginCommands.strings[27])) {
            String translate = "";
            int count = 0;
            // Disabled addons are skipped by the continue, so count and the list cover only
            // enabled ones. For example, enabled A and B with disabled C give count 2 and the list
            // strings[3] + "A" + strings[24] + "B".
            for (int i = 0; i < MainPlugin.addons.size(); i++) {
                final Plugin plugin = (Plugin) MainPlugin.addons.get(i);
                if (!plugin.isEnabled()) {
                    continue;
                }
                count++;
                if (translate.equalsIgnoreCase("")) {
                    if (((Plugin) MainPlugin.addons.get(i)).isEnabled()) {
                        translate = String.valueOf(translate) + PluginCommands.strings[3] + ((Plugin) MainPlugin.addons.get(i)).getName();
                    }
                    else {
                        translate = String.valueOf(translate) + PluginCommands.strings[35] + ((Plugin) MainPlugin.addons.get(i)).getName();
                    }
                }
                else if (((Plugin) MainPlugin.addons.get(i)).isEnabled()) {
                    translate = String.valueOf(translate) + PluginCommands.strings[24] + ((Plugin) MainPlugin.addons.get(i)).getName();
                }
                else {
                    translate = String.valueOf(translate) + PluginCommands.strings[29] + ((Plugin) MainPlugin.addons.get(i)).getName();
                }
            }
            commandSender.sendMessage(String.valueOf(Messages.prefix) + PluginCommands.strings[8] + count + PluginCommands.strings[7] + translate);
            return;
        }
        if (array[0].equalsIgnoreCase(Translator.translate(PluginCommands.strings[16]))) {
            // runTaskAsynchronously runs the reporter off the main server thread, so the command
            // returns at once and the reply comes from that task.
            Bukkit.getScheduler().runTaskAsynchronously(MainPlugin.getPluginInstance(), new StatusReporter(this, commandSender));
            return;
        }
        if (array[0].equalsIgnoreCase(Translator.translate(PluginCommands.strings[17]))) {
            if (commandSender instanceof Player) {
                final ToggleMenu menu = this.toggleMenu;
                menu.openMenu((Player) commandSender);
                return;
            }
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[5]));
            return;
        }
        if (array[0].equalsIgnoreCase(Translator.translate(PluginCommands.strings[19]))) {
            // Any sender that reaches this point may reload. The permission test above only
            // applies to players.
            reloadPluginConfig(commandSender);
        }
        else {
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[31]));
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[18]));
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[20]));
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[34]));
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[12]));
            commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[33]));
        }
    }

    /**
     * Static, so it can be called without a PluginCommands instance, for example by other code
     * that reloads.
     */
    public static void reloadPluginConfig(final CommandSender commandSender) {
        MainPlugin.getPluginInstance().reloadConfig();
        // Refreshes the cached field after reloadConfig, so later readers of MainPlugin.config see
        // the reloaded values.
        MainPlugin.config = MainPlugin.getPluginInstance().getConfig();
        PacketHandlerM handler = null;
        // If several entries have type RATE_LIMIT, the last one wins. Any RATE_LIMIT entry must be
        // a PacketHandlerM, or the cast throws ClassCastException.
        for (final Check check : (ArrayList<Check>) MainPlugin.handlerRegistry.entries) {
            if (check.type == CheckType.RATE_LIMIT) {
                handler = (PacketHandlerM) check;
            }
        }
        // With no RATE_LIMIT check registered, only the file and the messages are reloaded.
        if (handler != null) {
            final FileConfiguration configuration = MainPlugin.getFileConfig();
            // Missing keys fall back to Bukkit's defaults, 0 for getLong and getInt and false for
            // getBoolean. A missing enable key would therefore switch the handler off.
            handler.timeout = configuration.getLong(PluginCommands.strings[23]);
            handler.threshold = MainPlugin.getFileConfig().getInt(PluginCommands.strings[32]);
            handler.cancelPackets = MainPlugin.getFileConfig().getBoolean(PluginCommands.strings[2]);
            handler.enabled = MainPlugin.getFileConfig().getBoolean(PluginCommands.strings[21]);
        }
        Messages.reload();
        // Messages.prefix is read after Messages.reload(), so this confirmation uses whatever
        // prefix the reload left.
        commandSender.sendMessage(String.valueOf(Messages.prefix) + Translator.translate(PluginCommands.strings[30]));
    }

    /**
     * The String argument is not used. Unlike onCommand, this passes players to handleCommand as
     * well.
     */
    static void forwardCommand(final PluginCommands pluginCommands, final CommandSender commandSender, final String s, final String[] array) {
        pluginCommands.handleCommand(commandSender, array);
    }
}

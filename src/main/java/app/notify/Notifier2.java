/*
 * Builds alert text from rule objects and sends it to the console and to online players who are
 * operators or hold a permission, with each path switched on or off by config booleans. A static
 * string table, filled once in the static initializer, supplies every fixed text piece by index.
 * Per-player counters live in a shared list, and lookups drop offline players from it. Rule types
 * 3 to 5 add to the reported player's counter before the text shows its count and ping.
 * notifyPlayers builds the text and then applies a cooldown kept per receiver and per rule owner.
 */
package app.notify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public final class Notifier2 {

    /**
     * Unpacked strings, read by index in every builder and broadcaster below; the table has room
     * for 40 entries.
     */
    private static final String[] messages;
    /**
     * One PlayerCounter per tracked player, matched by reference to the Player object; getEntry
     * and isTracked prune entries whose player is offline.
     */
    private static ArrayList<PlayerCounter> entries;
    /**
     * Raw map from a receiving Player to an inner map from rule owner to an epoch-millisecond
     * time; until that time passes, alerts for that owner are not sent to that receiver.
     */
    private static HashMap cooldowns;

    static {
        // Unpacks the XOR-encoded message table, stored as length-prefixed chunks in two parts.
        String[] decoded = new String[40];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length is fixed here, while each later chunk's length is read from the
        // character just before it.
        int chunkLength = 29;
        // Starting at -1 lets the pre-increment at the loop head land on 0; on later passes the
        // same increment steps past the length character.
        int position = -1;
        boolean lastPart = false;

        while(true) {
            ++position;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int key;
                // The XOR key cycles with period 7 over each chunk's character index, restarting
                // at 0 for every chunk.
                switch (index % 7) {
                    case 0:
                        key = 48;
                        break;
                    case 1:
                        key = 6;
                        break;
                    case 2:
                        key = 104;
                        break;
                    case 3:
                        key = 107;
                        break;
                    case 4:
                        key = 53;
                        break;
                    case 5:
                        key = 47;
                        break;
                    default:
                        key = 42;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
            }
            // Chunks fill the table in order, so a string's index is its position across both
            // parts together.
            decoded[count++] = new String(chars).intern();

            position += chunkLength;
            // When data remains, the character at this position is the length of the next chunk.
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // The first time a part runs out, the second part is loaded with its own first-chunk
            // length; running out again ends decoding.
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = 7;
            position = -1;
        }

        // The collections are created only after the table is complete, so no method sees a partly
        // filled table.
        messages = decoded;
        cooldowns = new HashMap();
        entries = new ArrayList<PlayerCounter>();
    }

    public static void addEntry(PlayerCounter entry) {
        entries.add(entry);
    }

    /**
     * Scans the list until an entry whose player is the same object as the argument; an offline
     * matching entry is removed yet still counts as found.
     */
    private static boolean isTracked(Player player) {
        Iterator<PlayerCounter> iterator = entries.iterator();

        PlayerCounter entry;
        do {
            if(!iterator.hasNext()) {
                return false;
            }

            entry = iterator.next();
            // Entries of players who went offline are dropped while searching.
            if ( !entry.player.isOnline() )
            {
                iterator.remove();
            }
        } while(entry.player != player);

        return true;
    }

    /**
     * Works like isTracked but returns the matching entry, or null once the list is exhausted; a
     * match that was offline is removed from the list but still returned.
     */
    public static PlayerCounter getEntry(Player player) {
        Iterator<PlayerCounter> iterator = entries.iterator();

        PlayerCounter entry;
        do {
            if(!iterator.hasNext()) {
                return null;
            }

            entry = iterator.next();
            // Entries of players who went offline are dropped while searching.
            if ( !entry.player.isOnline() )
            {
                iterator.remove();
            }
        } while(entry.player != player);

        return entry;
    }

    /**
     * Assembles the alert text for one rule from prefix, table pieces, player name and rule name,
     * choosing pieces by rule.type and an order suffix by rule.mode.
     */
    private static String buildMessage(Rule rule) {
        try {
            String message = null;
            String orderSuffix = "";

            // Modes 1 to 3 pick a suffix; any other mode leaves it empty, and mode -1 additionally
            // suppresses the suffix section below.
            if (rule.mode == 1) {
                orderSuffix = messages[36];
            } else if (rule.mode == 2) {
                orderSuffix = messages[31];
            } else if (rule.mode == 3) {
                orderSuffix = messages[26];
            }

            // Types 0 to 2 only set the opening text; types 3 to 5 also update and report the
            // player's counter. Any other type leaves message null, so the contains check throws
            // and the catch returns the empty string.
            switch (rule.type) {
                case 0:
                    message = new StringBuilder(String.valueOf(Messages.prefix.get())).append(messages[12])
                            .append(rule.playerName).append(messages[0]).append(rule.name).toString()
                            .replaceAll("", "") + messages[38];
                    break;
                case 1:
                    message = new StringBuilder(String.valueOf(Messages.prefix.get())).append(messages[2])
                            .append(rule.playerName).append(messages[18]).append(rule.name).toString()
                            .replaceAll("", "") + messages[39];
                    break;
                case 2:
                    message = new StringBuilder(String.valueOf(Messages.prefix.get())).append(messages[2])
                            .append(rule.playerName).append(messages[27]).append(rule.name).toString()
                            .replaceAll("", "") + messages[39];
                    break;
                case 3: {
                    message = new StringBuilder(String.valueOf(Messages.prefix.get())).append(messages[2])
                            .append(rule.playerName).append(messages[29]).append(rule.name).toString()
                            .replaceAll("", "") + messages[39];
                    Player player = (Player) Bukkit.getOfflinePlayer(rule.playerName);
                    // The counter is fetched or created first so that this rule's amount is
                    // included in the count shown in the same message.
                    PlayerCounter entry = getEntry(player);
                    if (entry == null) {
                        addEntry(entry = new PlayerCounter(player));
                    }
                    // The amount is recorded under rule.name, but the count shown is read under
                    // rule.owner.
                    entry.add(rule.name, rule.amount);
                    message = new StringBuilder(String.valueOf(message)).append(messages[23])
                            .append(entry.getCount(rule.owner)).append(messages[6]).append(PlayerState.getPing(player))
                            .append("").toString();
                    if (rule.mode != -1) {
                        message = new StringBuilder(String.valueOf(message)).append(messages[33]).append(orderSuffix)
                                .toString();
                    }
                    if (rule.detail != null) {
                        message = new StringBuilder(String.valueOf(message)).append(messages[7]).append(rule.detail)
                                .append(messages[22]).toString();
                    }
                    message = new StringBuilder(String.valueOf(message)).append("").toString();
                    break;
                }
                case 4: {
                    message = new StringBuilder(String.valueOf(Messages.prefix.get())).append(messages[2])
                            .append(rule.playerName).append(messages[28]).append(rule.name).toString()
                            .replaceAll("", "") + messages[39];
                    Player player = (Player) Bukkit.getOfflinePlayer(rule.playerName);
                    PlayerCounter entry = getEntry(player);
                    if (entry == null) {
                        addEntry(entry = new PlayerCounter(player));
                    }
                    entry.add(rule.name, rule.amount);
                    message = new StringBuilder(String.valueOf(message)).append(messages[5])
                            .append(entry.getCount(rule.owner)).append(messages[16]).append(PlayerState.getPing(player))
                            .append("").toString();
                    if (rule.mode != -1) {
                        message = new StringBuilder(String.valueOf(message)).append(messages[3]).append(orderSuffix)
                                .toString();
                    }
                    if (rule.detail != null) {
                        message = new StringBuilder(String.valueOf(message)).append(messages[37]).append(rule.detail)
                                .append(messages[4]).toString();
                    }
                    message = new StringBuilder(String.valueOf(message)).append("").toString();
                    break;
                }
                case 5: {
                    message = new StringBuilder(String.valueOf(Messages.prefix.get())).append(messages[2])
                            .append(rule.playerName).append(messages[34]).append(rule.name).toString()
                            .replaceAll("", "") + messages[1];
                    Player player = (Player) Bukkit.getOfflinePlayer(rule.playerName);
                    PlayerCounter entry = getEntry(player);
                    if (entry == null) {
                        addEntry(entry = new PlayerCounter(player));
                    }
                    entry.add(rule.name, rule.amount);
                    message = new StringBuilder(String.valueOf(message)).append(messages[5])
                            .append(entry.getCount(rule.owner)).append(messages[16]).append(PlayerState.getPing(player))
                            .append("").toString();
                    if (rule.mode != -1) {
                        message = new StringBuilder(String.valueOf(message)).append(messages[21]).append(orderSuffix)
                                .append("").toString();
                    }
                    if (rule.detail != null) {
                        message = new StringBuilder(String.valueOf(message)).append(messages[20]).append(rule.detail)
                                .append("").toString();
                    }
                    break;
                }
                default:
                    break;
            }

            // Messages that already carry the marker are returned without the ping suffix.
            if (message.contains(messages[24])) {
                return message;
            }

            // Shared tail for text without the piece checked above, chiefly types 0 to 2: ping,
            // then the order suffix unless mode is -1, then the detail when present.
            Player player = (Player) Bukkit.getOfflinePlayer(rule.playerName);
            message = new StringBuilder(String.valueOf(message)).append(messages[15])
                    .append(PlayerState.getPing(player)).append("").toString();
            if (rule.mode != -1) {
                message = new StringBuilder(String.valueOf(message)).append(messages[3]).append(orderSuffix).toString();
            }
            if (rule.detail != null) {
                message = new StringBuilder(String.valueOf(message)).append(messages[37]).append(rule.detail).toString();
            }
            message = new StringBuilder(String.valueOf(message)).append("").toString();
            return message;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Sends free text under the prefix to the console when one config flag is set, and to
     * permitted online players when another is.
     */
    public static void broadcast(String text) {
        String message = new StringBuilder(String.valueOf(Messages.prefix.get())).append(messages[11]).append(text)
                .toString();
        FileConfiguration config;
        if((config = MainPlugin.getPluginInstance().getConfig()).getBoolean(messages[32])) {
            Bukkit.getServer().getConsoleSender().sendMessage(message);
        }

        Iterator iterator = Bukkit.getOnlinePlayers().iterator();

        while(true) {
            Player player;
            // The inner loop skips players who are neither operators nor hold the translated
            // permission; the outer loop re-reads a config flag that does not change between
            // players, so when it is false the iterator drains and nobody gets the message.
            do {
                do {
                    if(!iterator.hasNext()) {
                        return;
                    }

                    player = (Player)iterator.next();
                } while(!player.isOp() && !player.hasPermission(Translator.translate(messages[9])));
            } while(!config.getBoolean(messages[35]));

            player.sendMessage(message);
        }
    }

    /**
     * Same delivery as broadcast, but the text carries the player's name, the reason, the amount,
     * the current ping and the details.
     */
    public static void broadcastPlayerMessage(String reason, Player player, String details, int amount) {
        StringBuilder builder = new StringBuilder(String.valueOf(Messages.prefix.get()));
        String[] table = messages;
        String message = builder.append(table[19]).append(player.getName()).append(table[25]).append(reason).append(table[13]).append(amount).append(table[16]).append(PlayerState.getPing(player)).append(table[30]).append(details).append("").toString();
        FileConfiguration config;
        if((config = MainPlugin.getPluginInstance().getConfig()).getBoolean(table[32])) {
            Bukkit.getServer().getConsoleSender().sendMessage(message);
        }

        Iterator iterator = Bukkit.getOnlinePlayers().iterator();

        while(true) {
            Player receiver;
            do {
                do {
                    if(!iterator.hasNext()) {
                        return;
                    }

                    receiver = (Player)iterator.next();
                } while(!receiver.isOp() && !receiver.hasPermission(Translator.translate(messages[9])));
            } while(!config.getBoolean(messages[35]));

            receiver.sendMessage(message);
        }
    }

    /**
     * Builds the text even when send is false, so types 3 to 5 still update the player's counter
     * without any message going out.
     */
    public static void notifyPlayers(Rule rule, boolean send) {
        String message = buildMessage(rule);
        if(!send) {
            return;
        }

        FileConfiguration config;
        // This console flag is read under a different key from the one used by the broadcast
        // methods.
        if((config = MainPlugin.getPluginInstance().getConfig()).getBoolean(messages[8])) {
            Bukkit.getServer().getConsoleSender().sendMessage(message);
        }

        // Cooldown length in milliseconds, added to the current time to get each receiver's next
        // allowed time.
        long cooldown = MainPlugin.getFileConfig().getLong(messages[17]);
        // An empty string comes from a failed build, so nothing is sent and no cooldown is
        // touched.
        if(message.equalsIgnoreCase("")) {
            return;
        }

        // players who left lose their cooldowns
        Iterator players = cooldowns.keySet().iterator();
        // Receivers who left are removed so their stale cooldowns do not linger in the map.
        while(players.hasNext()) {
            if(!((Player)players.next()).isOnline()) {
                players.remove();
            }
        }

        // The cooldown is started or renewed before the permission and config checks, so receivers
        // who are filtered out still get cooldown entries.
        for (Player player : Bukkit.getOnlinePlayers()) {
            if(!cooldowns.containsKey(player)) {
                cooldowns.put(player, new HashMap());
            }
            // Example with a cooldown of 5000: a first alert at time 1000 stores 6000 and sends;
            // at 3000, 6000 is later than 3000, so it is skipped; at 7000 it renews to 12000 and
            // sends.
            if(!((HashMap)cooldowns.get(player)).containsKey(rule.owner)) {
                ((HashMap)cooldowns.get(player)).put(rule.owner, System.currentTimeMillis() + cooldown);
            } else if((Long)((HashMap)cooldowns.get(player)).get(rule.owner) > System.currentTimeMillis()) {
                // Still cooling down for this player.
                continue;
            } else {
                ((HashMap)cooldowns.get(player)).put(rule.owner, System.currentTimeMillis() + cooldown);
            }

            // Only operators or holders of this translated permission receive in-game alerts.
            if(!player.isOp() && !player.hasPermission(Translator.translate(messages[10]))) {
                continue;
            }

            // In-game delivery is off entirely when this flag is false, even though cooldowns were
            // already updated.
            if(config.getBoolean(messages[14])) {
                player.sendMessage(message);
            }
        }
    }
}

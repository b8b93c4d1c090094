/*
 * Decodes a fixed table of text fragments once, keeps an in-memory list of per-player tallies, and
 * turns alert descriptions into chat lines for the console and for permitted online players.
 * notifyWithCooldown is the main path: buildMessage picks fragments by the alert's type and mode,
 * may create or update the player's tally, and returns the text; sends are then filtered per
 * recipient and check by a cooldown map. broadcastToStaff and broadcastPlayerEvent send
 * preformatted text to the same audience without cooldowns. All state is static and held in plain
 * collections with no locking, so every method expects to run on one thread.
 */
package anticheat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public final class SessionManager {

    /**
     * Maps each Player object to an inner map from check key to the Long time in milliseconds at
     * which that player may next receive an alert for that check.
     */
    private static HashMap cooldowns;
    /**
     * Tallies are matched by Player identity, not by name, so a reconnecting player with a new
     * Player object gets a fresh tally.
     */
    private static ArrayList<PlayerTally> sessions;

    /**
     * Indexed directly by buildMessage and the broadcast methods, so the order in which segments
     * are decoded fixes what each index means.
     */
    private static final String[] messageParts;

    static {
        String[] temp = new String[40];
        int n = 0;
        // Two packed blocks of XOR-encoded segments; every segment after the first
        // of a block is preceded by a char holding its length.
        String packed = "";
        int packedLength = "".length();
        // The first segment of the first block has a length of 2 that is not stored in the data;
        // later lengths are read from the data.
        int segmentLength = 2;
        int position = -1;
        boolean lastBlock = false;
        while (true) {
            // Pre-incrementing skips the length char. Example: a first segment of length 2 covers
            // positions 0 and 1, the length char sits at 2, and the next segment starts at 3.
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int key;
                // Each char is XORed with a key chosen by its position in the segment modulo 7, so
                // the key cycle restarts at the start of every segment.
                switch (index % 7) {
                    case 0:
                        key = 104;
                        break;
                    case 1:
                        key = 29;
                        break;
                    case 2:
                        key = 12;
                        break;
                    case 3:
                        key = 46;
                        break;
                    case 4:
                        key = 66;
                        break;
                    case 5:
                        key = 2;
                        break;
                    default:
                        key = 56;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            // Segments are stored in the order they are decoded, with no bounds check against the
            // 40 slots of temp.
            temp[n++] = new String(chars).intern();
            if ((position += segmentLength) < packedLength) {
                segmentLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            // The second block's first segment has a fixed length of 9, again not stored in the
            // data.
            segmentLength = '\t';
            position = -1;
            lastBlock = true;
        }
        messageParts = temp;
        cooldowns = new HashMap();
        sessions = new ArrayList<PlayerTally>();
    }

    public static void addSession(PlayerTally data) {
        sessions.add(data);
    }

    /**
     * Also prunes offline players while it scans, so a lookup can shrink the list. A tally is
     * removed before the identity check, so an offline match is dropped and still reported.
     */
    private static boolean hasSession(Player player) {
        for (Iterator<PlayerTally> it = sessions.iterator(); it.hasNext(); ) {
            PlayerTally tally = it.next();
            if (!tally.player.isOnline())
                it.remove();
            if (tally.player == player)
                return true;
        }
        return false;
    }

    /**
     * Same scan and pruning as hasSession; returns the first tally whose player is the same
     * object, or null when none is found.
     */
    public static PlayerTally findSession(Player player) {
        for (Iterator<PlayerTally> it = sessions.iterator(); it.hasNext(); ) {
            PlayerTally tally = it.next();
            if (!tally.player.isOnline())
                it.remove();
            if (tally.player == player)
                return tally;
        }
        return null;
    }

    private static String buildMessage(MessageContext alert) {
        try {
            String history = "";
            String result = null;
            // Modes other than 1, 2 or 3 leave history empty; mode -1 also suppresses the appends
            // that use it.
            if (alert.mode == 1)
                history = messageParts[25];
            else if (alert.mode == 2)
                history = messageParts[5];
            else if (alert.mode == 3)
                history = messageParts[9];
            // Types 0 to 2 build only a header. Types 3 to 5 also record the alert in the player's
            // tally and append the tally's count for alert.check. Any other type leaves result
            // null, and the contains call below then throws into the catch.
            if (alert.type == 0) {
                result = (new StringBuilder(String.valueOf(Messages.prefix.get()))).append(messageParts[30]).append(alert.playerName).append(messageParts[1]).append(alert.category).toString().replaceAll("", "");
                result = (new StringBuilder(result)).append(messageParts[7]).toString();
            } else if (alert.type == 1) {
                result = (new StringBuilder(String.valueOf(Messages.prefix.get()))).append(messageParts[0]).append(alert.playerName).append(messageParts[26]).append(alert.category).toString().replaceAll("", "");
                result = (new StringBuilder(result)).append(messageParts[6]).toString();
            } else if (alert.type == 2) {
                result = (new StringBuilder(String.valueOf(Messages.prefix.get()))).append(messageParts[0]).append(alert.playerName).append(messageParts[21]).append(alert.category).toString().replaceAll("", "");
                result = (new StringBuilder(result)).append(messageParts[6]).toString();
            } else if (alert.type == 3) {
                result = (new StringBuilder(String.valueOf(Messages.prefix.get()))).append(messageParts[0]).append(alert.playerName).append(messageParts[39]).append(alert.category).toString().replaceAll("", "");
                result = (new StringBuilder(result)).append(messageParts[6]).toString();
                // Any ClassCastException from this cast, or any failure in the lookups that
                // follow, is caught below and yields an empty message.
                Player player = (Player) Bukkit.getOfflinePlayer(alert.playerName);
                PlayerTally pl = findSession(player);
                if (pl == null)
                    addSession(pl = new PlayerTally(player));
                // The count is added under alert.category but read back under alert.check, so the
                // shown number reflects whichever key check names.
                pl.addCount(alert.category, alert.amount);
                // The tally is created on demand, so a player's first alert starts a session that
                // later calls find.
                result = (new StringBuilder(result)).append(messageParts[3]).append(pl.getCount(alert.check)).append(messageParts[16]).append(PlayerNameFormatter.format(player)).append("").toString();
                if (alert.mode != -1)
                    result = (new StringBuilder(result)).append(messageParts[23]).append(history).toString();
                if (alert.detail != null) {
                    result = (new StringBuilder(result)).append(messageParts[28]).append(alert.detail).append(messageParts[8]).toString();
                } else {
                    result = (new StringBuilder(result)).append("").toString();
                }
            } else if (alert.type == 4) {
                result = (new StringBuilder(String.valueOf(Messages.prefix.get()))).append(messageParts[0]).append(alert.playerName).append(messageParts[17]).append(alert.category).toString().replaceAll("", "");
                result = (new StringBuilder(result)).append(messageParts[6]).toString();
                Player player = (Player) Bukkit.getOfflinePlayer(alert.playerName);
                PlayerTally pl = findSession(player);
                if (pl == null)
                    addSession(pl = new PlayerTally(player));
                pl.addCount(alert.category, alert.amount);
                result = (new StringBuilder(result)).append(messageParts[11]).append(pl.getCount(alert.check)).append(messageParts[24]).append(PlayerNameFormatter.format(player)).append("").toString();
                if (alert.mode != -1)
                    result = (new StringBuilder(result)).append(messageParts[18]).append(history).toString();
                if (alert.detail != null) {
                    result = (new StringBuilder(result)).append(messageParts[22]).append(alert.detail).append(messageParts[29]).toString();
                } else {
                    result = (new StringBuilder(result)).append("").toString();
                }
            } else if (alert.type == 5) {
                result = (new StringBuilder(String.valueOf(Messages.prefix.get()))).append(messageParts[0]).append(alert.playerName).append(messageParts[35]).append(alert.category).toString().replaceAll("", "");
                result = (new StringBuilder(result)).append(messageParts[20]).toString();
                Player player = (Player) Bukkit.getOfflinePlayer(alert.playerName);
                PlayerTally pl = findSession(player);
                if (pl == null)
                    addSession(pl = new PlayerTally(player));
                pl.addCount(alert.category, alert.amount);
                result = (new StringBuilder(result)).append(messageParts[11]).append(pl.getCount(alert.check)).append(messageParts[24]).append(PlayerNameFormatter.format(player)).append("").toString();
                if (alert.mode != -1)
                    result = (new StringBuilder(result)).append(messageParts[14]).append(history).append("").toString();
                // Unlike types 3 and 4, type 5 appends the detail with no closing fragment and has
                // no empty else branch.
                if (alert.detail != null)
                    result = (new StringBuilder(result)).append(messageParts[37]).append(alert.detail).append("").toString();
            }
            // Messages that already carry the marker are returned as they are; the others get the trailer.
            if (result.contains(messageParts[31])) {
                return result;
            }
            // Every type that reaches this point gets the formatted name and, depending on mode
            // and detail, the history and detail again.
            Player player = (Player) Bukkit.getOfflinePlayer(alert.playerName);
            result = (new StringBuilder(result)).append(messageParts[10]).append(PlayerNameFormatter.format(player)).append("").toString();
            if (alert.mode != -1) {
                result = (new StringBuilder(result)).append(messageParts[18]).append(history).toString();
            }
            if (alert.detail != null) {
                result = (new StringBuilder(result)).append(messageParts[22]).append(alert.detail).toString();
            } else {
                result = (new StringBuilder(result)).append("").toString();
            }
            return result;
        } catch (Exception ex) {
            // any failure while building yields an empty message, which is not sent
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Console output and player output are each gated by their own config flag. The player flag is
     * read again for every recipient, but it returns the same value each time within one call.
     */
    public static void broadcastToStaff(String message) {
        String finalMessage = (new StringBuilder(String.valueOf(Messages.prefix.get()))).append(messageParts[32]).append(message).toString();
        FileConfiguration cfg = MainPlugin2.getOwningPlugin().getConfig();
        if (cfg.getBoolean(messageParts[2]))
            Bukkit.getServer().getConsoleSender().sendMessage(finalMessage);
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Ops receive the message without the permission check.
            if (p.isOp() || p.hasPermission(StringDecoder.decode(messageParts[36])))
                if (cfg.getBoolean(messageParts[27]))
                    p.sendMessage(finalMessage);
        }
    }

    /**
     * Same audience and flags as broadcastToStaff. The text combines the source player's name, the
     * given player name, the numeric check identifier and the formatted source name ahead of the
     * caller's message.
     */
    public static void broadcastPlayerEvent(String playerName, Player source, String message, int checkIdentifier) {
        String msg = (new StringBuilder(String.valueOf(Messages.prefix.get()))).append(messageParts[19]).append(source.getName()).append(messageParts[33]).append(playerName).append(messageParts[13]).append(checkIdentifier).append(messageParts[24]).append(PlayerNameFormatter.format(source)).append(messageParts[38]).append(message).append("").toString();
        FileConfiguration cfg = MainPlugin2.getOwningPlugin().getConfig();
        if (cfg.getBoolean(messageParts[2]))
            Bukkit.getServer().getConsoleSender().sendMessage(msg);
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.isOp() || p.hasPermission(StringDecoder.decode(messageParts[36])))
                if (cfg.getBoolean(messageParts[27]))
                    p.sendMessage(msg);
        }
    }

    /**
     * The message is built before notify is tested, so tallies for types 3 to 5 are updated even
     * when nothing is sent.
     */
    public static void notifyWithCooldown(MessageContext alert, boolean notify) {
        String msg = buildMessage(alert);
        if (!notify)
            return;
        // An empty result, including the one returned after an exception, suppresses all output.
        if (msg.equalsIgnoreCase("")) return;
        FileConfiguration cfg = MainPlugin2.getOwningPlugin().getConfig();
        if (cfg.getBoolean(messageParts[15]))
            Bukkit.getServer().getConsoleSender().sendMessage(msg);
        // The cooldown length is read from the cached config, while the send flags come from the
        // live config.
        long cd = MainPlugin2.getCachedConfig().getLong(messageParts[12]);
        // players who left lose their cooldowns
        for (Iterator it = cooldowns.keySet().iterator(); it.hasNext(); ) {
            if (!((Player) it.next()).isOnline())
                it.remove();
        }
        for (Player p : Bukkit.getOnlinePlayers()) {
            // per player and check, skip players whose cooldown has not yet expired
            if (!cooldowns.containsKey(p))
                cooldowns.put(p, (new HashMap()));
            // A player's first alert for a check sets the expiry and falls through to the send, so
            // the first alert is never held back.
            if (!((HashMap) cooldowns.get(p)).containsKey(alert.check))
                ((HashMap) cooldowns.get(p)).put(alert.check, (System.currentTimeMillis() + cd));
            else {
                // When the stored expiry is not later than now, the window restarts from the
                // current time and the alert is sent; otherwise this recipient is skipped.
                // Example: with cd at 5000 and an expiry of 10000, an alert at 9000 is skipped and
                // one at 10000 is sent, with a new expiry of 15000.
                if (!((Long) ((HashMap) cooldowns.get(p)).get(alert.check) > System.currentTimeMillis()))
                    ((HashMap) cooldowns.get(p)).put(alert.check, (System.currentTimeMillis() + cd));
                else
                    continue;
            }
            // Cooldowns are set even for players without the permission, so gaining it mid-window
            // does not bypass the wait.
            if (p.isOp() || p.hasPermission(StringDecoder.decode(messageParts[34])))
                if (cfg.getBoolean(messageParts[4]))
                    p.sendMessage(msg);
        }
    }
}

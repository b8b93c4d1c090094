/*
 * Runs the configured responses when a check records a violation. check numbers the new violation
 * from the player's session and fires a PlayerViolationEvent so other plugins can cancel it. It
 * then looks up command strings in the cached config and hands each one to execute. execute either
 * sets one of two result flags, messages the player, broadcasts, or schedules the text as a task.
 * The lookup strings come from a table that the static block fills once, through unpack and
 * decrypt, before any method runs.
 */
package anticheat;

import me.ralrira.pac.api.HackType;
import me.ralrira.pac.api.PlayerViolationEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class AccessChecker {
	public Location location;
	public long time;
	public int count;
	public Tracker tracker;
	private static final String[] strings;

	static {
		// The table has 18 slots. The two unpack calls fill them one after another, and the second
		// call starts at the index the first one returns.
		String[] decoded = new String[18];
		int index = unpack("", 13, decoded, 0);
		unpack("", 2, decoded, index);
		strings = decoded;
	}

	public AccessChecker() {
	}

	// Each packed entry after the first is preceded by a char holding its length
	private static int unpack(String packed, int firstLength, String[] out, int index) {
		// The first entry's length is passed in rather than stored. Each later length is read from
		// the char at pos, and pos then skips past it. The return value is the next free slot in
		// out.
		int length = firstLength;
		int pos = 0;
		while (true) {
			out[index++] = decrypt(packed.substring(pos, pos + length));
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static String decrypt(String value) {
		char[] chars = value.toCharArray();
		int i = 0;
		// Each char is XORed with one of seven masks chosen by its position modulo 7, so the cycle
		// repeats every seven chars. Interning lets equal results share one instance.
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 15;
					break;
				case 1:
					mask = 104;
					break;
				case 2:
					mask = 49;
					break;
				case 3:
					mask = 112;
					break;
				case 4:
					mask = 121;
					break;
				case 5:
					mask = 15;
					break;
				default:
					mask = 41;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public static CheckResult check(Player player, Settings2 check) {
		CheckResult result = null;
		// The level is one more than the count already held, so a first offence is level 1.
		int vl = SessionManager.findSession(player).countViolations(check) + 1;
		// The HackType is picked by matching ordinal, so both enums must list their constants in
		// the same order.
		PlayerViolationEvent event = new PlayerViolationEvent(player, HackType.values()[check.ordinal()], vl);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return new CheckResult(false, false);
		}
		FileConfiguration cfg = MainPlugin2.getCachedConfig();
		// The general entry for the check runs first and its result wins. The per-level entry
		// still runs afterwards, but its result is dropped if the general entry already produced
		// one.
		if (cfg.getString(check.checkKey + strings[5]) != null) {
			String command = cfg.getString(check.checkKey + strings[11]);
			result = execute(player, check, command);
		}
		// The per-level key is the check key followed by the level, so level 3 reads checkKey +
		// "3".
		if (cfg.getString(check.checkKey + "" + vl) != null) {
			String command = cfg.getString(check.checkKey + "" + vl);
			if (result == null) {
				result = execute(player, check, command);
			} else {
				execute(player, check, command);
			}
		}
		// When no entry matched, neither flag is set.
		if (result == null) {
			result = new CheckResult(false, false);
		}
		return result;
	}

	private static CheckResult execute(Player player, Settings2 check, String command) {
		boolean flagA = false;
		boolean flagB = false;
		// A command without the separator is handled as a single unit. Otherwise it is split, and
		// each part goes through the same matching rules.
		if (!command.contains(strings[16])) {
			String cmds = command.replaceAll(strings[14], player.getName()).replaceAll(strings[17], Messages.prefix).replaceAll(strings[9], check.name).replaceAll("", "");
			// After placeholders are filled in, a whole-text match sets a flag. Two lead-ins send
			// the rest of the text to the player or to everyone, and anything else is scheduled on
			// the server's main thread.
			if (cmds.equalsIgnoreCase(strings[15])) {
				flagA = true;
			} else if (cmds.equalsIgnoreCase(strings[3])) {
				flagB = true;
			} else if (cmds.toLowerCase().startsWith(strings[1])) {
				String message = cmds.substring(11).replaceAll("", "");
				player.sendMessage(Messages.chatPrefix + message);
			} else if (cmds.toLowerCase().startsWith(strings[8])) {
				String message = cmds.substring(13).replaceAll("", "");
				Bukkit.broadcastMessage(Messages.chatPrefix + message);
			} else {
				Bukkit.getServer().getScheduler().runTask(MainPlugin2.getOwningPlugin(), new MessageTask(cmds));
			}
			return new CheckResult(flagA, flagB);
		}
		String[] arrcmd = command.split(strings[6]);
		// Flags accumulate across parts: any part that matches sets the flag for the whole result,
		// and later parts never clear it.
		for (String string : arrcmd) {
			String str = string.replaceAll(strings[7], player.getName()).replaceAll(strings[2], Messages.prefix).replaceAll(strings[4], check.name).replaceAll("", "");
			if (str.equalsIgnoreCase(strings[10])) {
				flagA = true;
			} else if (str.equalsIgnoreCase(strings[12])) {
				flagB = true;
			} else if (str.toLowerCase().startsWith(strings[13])) {
				String message = str.substring(11).replaceAll("", "");
				player.sendMessage(Messages.chatPrefix + message);
			} else if (str.toLowerCase().startsWith(strings[0])) {
				String message = str.substring(13).replaceAll("", "");
				Bukkit.broadcastMessage(Messages.chatPrefix + message);
			} else {
				Bukkit.getServer().getScheduler().runTask(MainPlugin2.getOwningPlugin(), new ChatTask(str));
			}
		}
		return new CheckResult(flagA, flagB);
	}

	AccessChecker(Tracker tracker) {
	}

}

/*
 * Turns a detected flag for a player into configured consequences. punish works out the player's
 * next count for the flag and fires a cancellable PlayerViolationEvent. Unless a listener cancels
 * it, punish reads action strings from the plugin configuration under the flag's prefix.
 * executeActions turns each action string into cancel and alert switches, player or broadcast
 * messages, or server commands scheduled for the main thread, and reports the switches as a
 * PluginState. Lookup keys and keywords come from the STRINGS table, which the static initializer
 * builds once before any static method can run.
 */
package app.notify;

import me.ralrira.pac.api.HackType;
import me.ralrira.pac.api.PlayerViolationEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ViolationHandler
{
	public long timestamp;
	public int violationCount;
	public CheckHandle settings;
	public Location location;
	
	private static final String[] STRINGS;
	
	static
	{
		// Decodes the string table; after each chunk a char gives the length of the next one.
		final String[] decoded = new String[18];
		// count is the next free slot in decoded across both blobs, so chunks from the second blob
		// continue after those of the first.
		int count = 0;
		final String[] blobs = { "", "" };
		// firstLengths gives the length of the first chunk of each blob; later lengths are read
		// from the blob itself.
		final int[] firstLengths = { 6, 11 };
		for (int part = 0; part < blobs.length; part++) {
			final String blob = blobs[part];
			int chunkLength = firstLengths[part];
			// index starts at -1 so the increment at the loop top lands on 0 for the first chunk.
			// Afterwards the same increment steps over the length char to the start of the next
			// chunk.
			int index = -1;
			while (true) {
				index++;
				decoded[count++] = decode(blob.substring(index, index + chunkLength));
				index += chunkLength;
				if (index >= blob.length()) {
					break;
				}
				chunkLength = blob.charAt(index);
			}
		}
		STRINGS = decoded;
	}
	
	public ViolationHandler()
	{
	}
	
	public ViolationHandler(CheckHandle settings)
	{
	}
	
	private static String decode(final String chunk)
	{
		final char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			// Each char is XORed with one of seven key values chosen by its position modulo 7, so
			// position 8 uses key index 1; applying the same XOR again restores the input.
			chars[i] = (char)(chars[i] ^ keyAt(i % 7));
			i++;
		} while (i < chars.length);
		// intern makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
	
	private static int keyAt(final int position)
	{
		// Position 6, and any value outside 0 to 5, falls to the default branch.
		switch (position) {
			case 0:
				return 26;
			case 1:
				return 96;
			case 2:
				return 73;
			case 3:
				return 55;
			case 4:
				return 27;
			case 5:
				return 11;
			default:
				return 33;
		}
	}
	
	public static PluginState punish(Player player, Flags flag)
	{
		// vl is the count this violation will reach: a stored count of 2 gives vl 3.
		int vl = Notifier2.getEntry(player).getCount(flag) + 1;
		// The HackType is picked by the ordinal of flag, so both enums must declare their
		// constants in the same order and HackType needs at least as many constants.
		PlayerViolationEvent event = new PlayerViolationEvent(player, HackType.values()[flag.ordinal()], vl);
		Bukkit.getServer().getPluginManager().callEvent(event);
		// A cancelled event stops every action and reports neither cancel nor alert.
		if (event.isCancelled()) {
			return new PluginState(false, false);
		}
		final FileConfiguration config = MainPlugin.getFileConfig();
		PluginState result = null;
			if (config.getString(flag.prefix + STRINGS[17]) != null) {
				final String consoleCommand = config.getString(flag.prefix + STRINGS[8]);
				result = executeActions(player, flag, consoleCommand);
			}
			// The per-level key appends vl to the prefix, so on the third violation it is the
			// prefix plus "3" and actions can be tied to an exact count.
			if (config.getString(flag.prefix + "" + vl) != null) {
				final String command = config.getString(flag.prefix + "" + vl);
				// When the earlier lookup already produced a result, this level's actions still
				// run but their PluginState is discarded.
				if (result == null) {
					result = executeActions(player, flag, command);
				}
				else {
					executeActions(player, flag, command);
				}
			}
			// When neither key is configured, the state has both switches off.
			if (result == null) {
				result = new PluginState(false, false);
			}
		return result;
	}
	
	private static PluginState executeActions(final Player player, final Flags flag, final String action) {
		boolean cancel = false;
		boolean alert = false;
		// A separator token marks a list of steps. Each part is handled on its own, and the cancel
		// and alert switches accumulate over all parts.
		if (action.contains(STRINGS[14])) {
			final String[] commands = action.split(STRINGS[11]);
			for (final String com : commands) {
				// Placeholders are replaced with the player name, the message tag and the flag
				// name before the part is matched against keywords.
				String command = com.replaceAll(STRINGS[4], player.getName()).replaceAll(STRINGS[3], Messages.tag).replaceAll(STRINGS[7], flag.name).replaceAll("", "");
				if (command.equalsIgnoreCase(STRINGS[9])) {
					cancel = true;
					continue;
				}
				else if (command.equalsIgnoreCase(STRINGS[0])) {
					alert = true;
					continue;
				}
				else if (command.toLowerCase().startsWith(STRINGS[15])) {
					// Drops the first 11 characters of the part and sends the rest, after the
					// message prefix, to this player only.
					command = command.substring(11).replaceAll("", "");
					player.sendMessage(Messages.prefix + command);
					continue;
				}
				else if (command.toLowerCase().startsWith(STRINGS[6])) {
					// Drops the first 13 characters and broadcasts the rest to the whole server.
					command = command.substring(13).replaceAll("", "");
					Bukkit.broadcastMessage(Messages.prefix + command);
					continue;
				}
				// Any unmatched part is run as a command through runTask, which defers it to the
				// server's main thread on a later tick.
				Bukkit.getServer().getScheduler().runTask(MainPlugin.getPluginInstance(), new CommandPartTask(command));
			}
		}
		else {
			// Without a separator the whole action is one step. A keyword or message returns at
			// once; anything else is scheduled as a command.
			final String command2 = action.replaceAll(STRINGS[13], player.getName()).replaceAll(STRINGS[1], Messages.tag).replaceAll(STRINGS[12], flag.name).replaceAll("", "");
			if (command2.equalsIgnoreCase(STRINGS[2])) {
				cancel = true;
				return new PluginState(cancel, alert);
			}
			else if (command2.equalsIgnoreCase(STRINGS[5])) {
				alert = true;
				return new PluginState(cancel, alert);
			}
			else if (command2.toLowerCase().startsWith(STRINGS[16])) {
				final String command3 = command2.substring(11).replaceAll("", "");
				player.sendMessage(Messages.prefix + command3);
				return new PluginState(cancel, alert);
			}
			else if (command2.toLowerCase().startsWith(STRINGS[10])) {
				final String command3 = command2.substring(13).replaceAll("", "");
				Bukkit.broadcastMessage(Messages.prefix + command3);
				return new PluginState(cancel, alert);
			}
			Bukkit.getServer().getScheduler().runTask(MainPlugin.getPluginInstance(), new CommandTask(command2));
		}
		return new PluginState(cancel, alert);
	}
}

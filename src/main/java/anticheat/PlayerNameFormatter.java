/*
 * Reads a player's ping by reflection and classifies it as high or not. The class, method and
 * field names come from lookupNames, which the static initializer builds once when the class
 * loads. getPing reads entries 0 and 1 to form a class name, entry 3 to name the handle method,
 * and entry 2, translated through StringDecoder.decodeMember, to name the ping field.
 */
package anticheat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerNameFormatter {

	private VerificationListener handle;
	public boolean enabled = false;
	public boolean flagged = false;

	public PlayerNameFormatter(VerificationListener listener, boolean enabled, boolean flagged) {
		this.enabled = enabled;
		this.flagged = flagged;
	}

	private static final String[] lookupNames;

	/**
	 * With Settings2.enabled, any odd ping counts as high. Otherwise the threshold is 200, so a
	 * ping of 200 is high and 199 is not.
	 */
	private static boolean hasHighPing(Player p) {
		boolean alternate = Settings2.enabled;
		int ping = getPing(p);
		if (alternate) {
			return (ping & 1) != 0;
		}
		return ping >= 200;
	}

	public static int getPing(Player p) {
		String path = Bukkit.getServer().getClass()
				.getPackage().getName();
		String name = path.substring(path.lastIndexOf("") + 1, path.length());
		try {
			// The class name is the runtime package suffix placed between lookupNames[0] and
			// lookupNames[1], decoded before the class is loaded.
			Class<?> clazz = Class.forName(StringDecoder.decode(new StringBuilder(lookupNames[0]).append(name).append(lookupNames[1]).toString()));
			Object craftPlayer = clazz.cast(p);
			Method handle = craftPlayer.getClass().getMethod(lookupNames[3]);
			Object player = handle.invoke(craftPlayer);
			Field ping = player.getClass().getDeclaredField(StringDecoder.decodeMember(player.getClass(), lookupNames[2]));
			return ping.getInt(player);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public PlayerNameFormatter() {
	}

	static {
		// Each chunk is XORed with a rolling seven-value key; the length of the next chunk is stored inline.
		String[] fixture = new String[4];
		// Each decoded chunk fills the next slot of the four-element fixture array, in order.
		int count = 0;
		String data = "";
		int len = data.length();
		// The first chunk's length starts at 23; the second pass restarts with a length of 4.
		int mask = 23;
		int i = -1;
		boolean lastPass = false;
		while (true) {
			++i;
			char[] segment = data.substring(i, i + mask).toCharArray();
			int iterator1 = 0;
			do {
				char letter = segment[iterator1];
				switch (iterator1 % 7) {
				case 0:
					letter = (char)(letter ^ 110);
					break;
				case 1:
					letter = (char)(letter ^ 115);
					break;
				case 2:
					letter = (char)(letter ^ 110);
					break;
				case 3:
					letter = (char)(letter ^ 28);
					break;
				case 4:
					letter = (char)(letter ^ 36);
					break;
				case 5:
					letter = (char)(letter ^ 52);
					break;
				default:
					letter = (char)(letter ^ 79);
				}
				segment[iterator1] = letter;
				++iterator1;
			} while (iterator1 < segment.length);
			fixture[count++] = new String(segment).intern();
			// The index moves past the chunk just decoded. If it is still inside the string, the
			// char there gives the next chunk's length, and the ++i at the top of the loop skips
			// over it.
			if ((i += mask) < len) {
				mask = data.charAt(i);
				continue;
			}
			// When the first string runs out, decoding switches once to the second string; the end
			// of the second string stops the loop.
			if (lastPass) {
				break;
			}
			data = "";
			len = data.length();
			mask = 4;
			i = -1;
			lastPass = true;
		}
		lookupNames = fixture;
	}
}

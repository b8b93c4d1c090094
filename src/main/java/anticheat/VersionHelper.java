/*
 * Derives the server version from the package name of the running Bukkit server class, taking
 * element 3 of its split. If that throws, the error is printed and a fallback is returned instead;
 * the static initializer builds that fallback once.
 */
package anticheat;

import org.bukkit.Bukkit;

public final class VersionHelper {
	
	private static final String serverVersion;
	
	
	private static String getServerVersion() {
		String version;
		try {
			version = Bukkit.getServer().getClass().getPackage().getName().replace("", "").split("")[3];
		}
		catch (final Exception ex) {
			ex.printStackTrace();
			// Any exception, including a split result with fewer than four elements, falls back to
			// the stored value.
			return serverVersion;
		}
		return version;
	}
	static {
		// fallback value, kept XOR-encoded with a 7-byte rolling key
		final char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			int key;
			switch (i % 7) {
			case 0:
				key = 126;
				break;
			case 1:
				key = 57;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 56;
				break;
			case 4:
				key = 112;
				break;
			case 5:
				key = 110;
				break;
			default:
				key = 100;
				break;
			}
			chars[i] ^= key;
		}
		serverVersion = new String(chars).intern();
	}
}

/*
 * Supplies a Log4j Filter that drops any log event whose message text contains one fixed string,
 * built once when the class loads. The static block rebuilds that string by XOR-ing each char with
 * two repeating seven-key sequences in turn. filter(LogEvent) then runs a plain substring test on
 * every event it is given. The other filter overloads and the onMatch/onMismatch getters all
 * return null.
 */
package anticheat2;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.Marker;
import org.apache.logging.log4j.core.Filter;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.message.Message;

final class BlockedTextFilter implements Filter {

	/**
	 * Set only in the static initializer and shared by every instance; String.contains makes the
	 * match exact and case-sensitive.
	 */
	private static final String blockedText;
	private FilterConfig config;

	static {
		// The blocked text is stored XOR-encoded and decoded in two passes.
		char[] chars = "".toCharArray();
		int index = 0;
		do {
			int key;
			// The key repeats every seven chars by index mod 7: indices 0, 7 and 14 use 33, index
			// 9 uses 61, and index 13 falls to the default, 97.
			switch (index % 7) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 51;
				break;
			case 2:
				key = 61;
				break;
			case 3:
				key = 114;
				break;
			case 4:
				key = 54;
				break;
			case 5:
				key = 42;
				break;
			default:
				key = 97;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		chars = new String(chars).intern().toCharArray();
		index = 0;
		do {
			int key;
			switch (index % 7) {
			case 0:
				key = 8;
				break;
			case 1:
				key = 16;
				break;
			case 2:
				key = 69;
				break;
			case 3:
				key = 58;
				break;
			case 4:
				key = 124;
				break;
			case 5:
				key = 100;
				break;
			default:
				key = 2;
				break;
			}
			// XOR undoes itself, so after both passes the char at index 3 equals the stored char ^
			// 114 ^ 58, which is the same as one XOR with 72.
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		blockedText = new String(chars).intern();
	}

	BlockedTextFilter(FilterConfig config) {
	}

	@Override
	public final Result filter(LogEvent event) {
		// toString() is called on the event's Message object, so the test sees that object's text
		// form; a hit returns DENY.
		return event.getMessage().toString().contains(blockedText) ? Result.DENY : null;
	}

	@Override
	public Result filter(Logger logger, Level level, Marker marker, String msg, Object[] params) {
		return null;
	}

	@Override
	public Result filter(Logger logger, Level level, Marker marker, Object msg, Throwable t) {
		return null;
	}

	@Override
	public Result filter(Logger logger, Level level, Marker marker, Message msg, Throwable t) {
		return null;
	}

	@Override
	public Result getOnMatch() {
		return null;
	}

	@Override
	public Result getOnMismatch() {
		return null;
	}
}

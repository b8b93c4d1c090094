/*
 * Holds one private static method that takes six ints and has an empty body, so calling it has no
 * effect.
 */
package anticheat;

public final class PacketUtil {
	private static void writeFields(int first, int second, int third, int fourth, int fifth, int sixth) {
	}
}

/*
 * Declares one private static method taking six ints, with an empty body.
 */
package anticheat2;

public final class IntArgs {
   private static void check(int first, int second, int third, int fourth, int fifth, int sixth) {
   }
}

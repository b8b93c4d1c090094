/*
 * Holds a previous height and a count of airborne ticks for one tracked subject, next to a
 * reference to an NpcManager. When the class loads, a static block builds a class-name prefix by
 * XOR-ing each character with a repeating seven-value key. loadNmsClass combines that prefix, one
 * segment of the server's package name and the requested name, then loads the class through
 * ClassNameResolver.
 */
package app.notify;

import org.bukkit.Bukkit;

public class AirRecord {

  private NpcManager manager;

  private static final String packagePrefix;

  static {
    // Decodes the obfuscated literal with a rotating XOR key
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The key repeats every seven characters, so index 8 uses i % 7 = 1 and is XOR-ed with 121.
      switch (i % 7) {
        case 0:
          key = 123;
          break;
        case 1:
          key = 121;
          break;
        case 2:
          key = 84;
          break;
        case 3:
          key = 36;
          break;
        case 4:
          key = 30;
          break;
        case 5:
          key = 70;
          break;
        default:
          key = 92;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    packagePrefix = new String(chars).intern();
  }

  /**
   * Package-private, so code in the same package reads and updates these counters directly.
   */
  double lastHeight;
  int airTicks;

  public AirRecord() {
  }

  AirRecord(NpcManager manager, double lastHeight, int airTicks) {
    this.lastHeight = lastHeight;
    this.airTicks = airTicks;
  }

  private static Class loadNmsClass(String nmsClass) throws ClassNotFoundException {
    // Keeps element 3 of the split package name of the running server's class and places it
    // between the prefix and the requested class name; a shorter split result throws
    // ArrayIndexOutOfBoundsException.
    return Class.forName(ClassNameResolver.resolve(new StringBuilder(packagePrefix).append(Bukkit.getServer().getClass().getPackage().getName().replace("", "").split("")[3]).append("").append(nmsClass).toString()));
  }
}

/*
 * Reads the server implementation's version token from the package name of the Bukkit server
 * class. If that lookup throws, it returns a fallback string that the static initializer builds
 * once. Both constructors have empty bodies, so the holder argument is discarded and the instance
 * fields keep their defaults.
 */
package anticheat2;

import org.bukkit.Bukkit;

public class NmsVersion {
   private static final String fallbackVersion;
   private VersionHolder holder;
   long timeoutMillis;
   double scaleX;
   double scaleY;

   NmsVersion(VersionHolder holder) {
   }

   public NmsVersion() {
   }

   public static String detectVersion() {
      try {
         String packageName = Bukkit.getServer().getClass().getPackage().getName().replace("", "");
         // The token is element 3 of the split. With fewer parts the index throws, and the catch
         // returns the fallback instead.
         return packageName.split("")[3];
      } catch (Exception e) {
         // The stack trace is printed before falling back, so lookup failures still show in the
         // log.
         e.printStackTrace();
         return fallbackVersion;
      }
   }

    static {
       // the fallback text is stored scrambled and undone in two XOR passes
       char[] chars = "".toCharArray();
       int i = 0;
       do {
           int key;
           // The key is picked by i modulo 7, cycling through seven values over the characters.
           switch (i % 7) {
               case 0: key = 116; break;
               case 1: key = 86; break;
               case 2: key = 12; break;
               case 3: key = 24; break;
               case 4: key = 80; break;
               case 5: key = 66; break;
               default: key = 43; break;
           }
           chars[i] = (char) (chars[i] ^ key);
           i++;
       } while (i < chars.length);

       // The first pass's result is interned and turned back into a char array, then run through a
       // second seven-key cycle. fallbackVersion is assigned only after both passes.
       chars = new String(chars).intern().toCharArray();
       i = 0;
       do {
           int key;
           switch (i % 7) {
               case 0: key = 68; break;
               case 1: key = 48; break;
               case 2: key = 109; break;
               case 3: key = 86; break;
               case 4: key = 118; break;
               case 5: key = 91; break;
               default: key = 121; break;
           }
           chars[i] = (char) (chars[i] ^ key);
           i++;
       } while (i < chars.length);

       fallbackVersion = new String(chars).intern();
   }
}

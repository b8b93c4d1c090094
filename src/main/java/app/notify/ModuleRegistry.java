package app.notify;

import java.util.ArrayList;
import java.util.logging.Logger;

public final class ModuleRegistry {
   public ArrayList modules = new ArrayList();
   private static final String[] strings;

   public final void registerModules(Logger logger) {
      this.modules.add(new PacketHandlerA());
      this.modules.add(new PacketHandlerB());
      this.modules.add(new PacketHandlerC());
      this.modules.add(new PacketHandlerD());
      this.modules.add(new PacketHandlerE());
      this.modules.add(new MovementTracker());
      this.modules.add(new PacketHandlerG());
      this.modules.add(new PacketHandlerH());
      this.modules.add(new PacketHandlerI());
      this.modules.add(new MovementCheck());
      this.modules.add(new PacketHandlerK());
      this.modules.add(new PacketHandlerL());
      this.modules.add(new PacketHandlerM());
      String prefix = strings[0];
      int count = this.modules.size();
      logger.info(new StringBuilder(String.valueOf(Translator.translate(prefix))).append(count).append(Translator.translate(strings[1])).toString());
   }

   static {
      // The packed data holds length-prefixed chunks, each XOR-encoded with a repeating 7-value key.
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u000e';
      int offset = -1;

      while(true) {
         ++offset;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;

         do {
            int key;
            switch(index % 7) {
            case 0:
               key = 7;
               break;
            case 1:
               key = 45;
               break;
            case 2:
               key = 78;
               break;
            case 3:
               key = 84;
               break;
            case 4:
               key = 95;
               break;
            case 5:
               key = 74;
               break;
            default:
               key = 25;
            }

            chars[index] = (char)(chars[index] ^ key);
            ++index;
         } while(index < chars.length);

         decoded[count++] = (new String(chars)).intern();
         if((offset += chunkLength) >= packedLength) {
            break;
         }

         chunkLength = packed.charAt(offset);
      }

      strings = decoded;
   }
}

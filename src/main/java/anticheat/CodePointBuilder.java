/*
 * Accumulates integer code points in order and turns them into a String of one char per value;
 * buildString's exit test hinges on the Settings2.enabled flag read at entry.
 */
package anticheat;

import java.util.ArrayList;

public final class CodePointBuilder {
   private ArrayList codePoints = new ArrayList();

   private void clear() {
      this.codePoints.clear();
   }

   public final void addCodePoint(int codePoint) {
      this.codePoints.add(Integer.valueOf(codePoint));
   }

   public final String buildString() {
      boolean enabled = Settings2.enabled;
      String result = "";
      int index = 0;
      // With the flag set the first bound check is skipped and the end is never returned
      boolean checkBound = !enabled;

      while(true) {
         Object next;
         if(checkBound && index >= this.codePoints.size()) {
            next = result;
            if(!enabled) {
               return result;
            }
         } else {
            next = this.codePoints.get(index);
         }

         // Narrowing keeps only the low 16 bits, so 65 gives 'A' but 0x1F600 becomes 0xF600; no
         // surrogate pair is produced.
         char character = (char) ((Integer) next).intValue();
         result = new StringBuilder(String.valueOf(result)).append(character).toString();
         ++index;
         checkBound = true;
      }
   }
}

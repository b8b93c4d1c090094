/*
 * Decays the per-player counters kept in a Holder's entries map, one step per run. Each run reads
 * CheckBase.mode and ConfigFlags.flag once and then walks the map. With both zero, a counter above
 * 10 loses one and every entry is put back under its own key, so a count only falls toward 10 and
 * a count of 10 or less is left as it is.
 */
package anticheat2;

import java.util.Iterator;
import java.util.Map;

import org.bukkit.entity.Player;

final class CooldownTask implements Runnable {
   /**
    * Holder whose entries map of Player to PlayerCounter this task reads and rewrites.
    */
   private Holder owner;

   CooldownTask(Holder holder) {
      owner = holder;
   }

   // Lowers every counter that is above 10 by one and writes each entry back.
   @Override
   public final void run() {
      int currentMode = CheckBase.mode;
      int flag = ConfigFlags.flag;
      Iterator iterator = owner.entries.entrySet().iterator();
      int state = flag;
      entries: while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         Player key = (Player) entry.getKey();
         PlayerCounter value = (PlayerCounter) entry.getValue();
         PlayerCounter counter = value;
         int next = state;
         int step;
         // A zero flag starts at step 0, which loads the count for the above-10 test; a nonzero
         // flag starts at step 1, which decrements without that test.
         if (currentMode == 0) {
            if (next == 0) {
               next = state;
               step = 0;
            } else {
               step = 1;
            }
         } else {
            step = 2;
         }
         update: while (true) {
            int count = 0;
            int action;
            switch (step) {
               case 0:
                  if (next == 0) {
                     count = value.count;
                     action = 0;
                     break;
                  }
                  action = 2;
                  break;
               case 1:
                  // Worked values: 14 becomes 13 and 11 becomes 10, while a count of 10 or less
                  // never reaches this step.
                  next = value.count - 1;
                  if (currentMode == 0) {
                     step = 2;
                     continue;
                  }
                  step = 0;
                  continue;
               default:
                  value.count = next;
                  action = 1;
                  break;
            }
            while (true) {
               switch (action) {
                  case 0:
                     if (count > 10) {
                        value = counter;
                        step = 1;
                        continue update;
                     }
                     action = 1;
                     continue;
                  case 1:
                     owner.entries.put(key, counter);
                     action = 2;
                     continue;
                  default:
                     count = state;
                     if (currentMode == 0) {
                        // A nonzero flag ends the whole run here, after only the first entry.
                        if (count != 0) {
                           return;
                        }
                        continue entries;
                     }
                     action = 0;
                     continue;
               }
            }
         }
      }
   }
}

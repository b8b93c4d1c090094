/*
 * Scheduled per player to drop that player's entry from the combat tracker's cooldown map, fetched
 * afresh through PacketListenerA for the holder's source on each access. With Flags.defaultValue
 * 0, the stored count is compared with limits taken from the configured value at
 * Flags.current.slots[1], yet every branch ends on a containsKey check, so an entry still present
 * is removed.
 */
package app.notify;

import java.util.HashMap;

import org.bukkit.entity.Player;

final class UntrackTask implements Runnable {
   private TrackerHolder holder;
   private final Player player;

   UntrackTask(TrackerHolder holder, Player player) {
      this.holder = holder;
      this.player = player;
   }

   // Removes the player's entry from the cooldown map if present
   @Override
   public final void run() {
      int defaultValue = Flags.defaultValue;
      CombatTracker combatTracker;
      // A presence flag first; with no entry the task ends, otherwise count becomes the stored
      // Integer.
      int count = (combatTracker = PacketListenerA.getCombatTracker(this.holder.source)).cooldowns.containsKey(this.player) ? 1 : 0;

      if (defaultValue == 0) {
         if (count == 0) {
            return;
         }

         count = (Integer)PacketListenerA.getCombatTracker(this.holder.source).cooldowns.get(this.player);
      }

      // One below the configured value, e.g. 5 gives 4.
      int limit = MainPlugin.getFileConfig().getInt(Flags.current.slots[1]) - 1;
      HashMap cooldowns = null;
      Player key = null;

      outer: {
         int step;
         if (defaultValue == 0) {
            // A count within the limit takes step 0 against a tighter limit of configured minus 3;
            // a larger count takes step 1, which rereads it before step 2 compares with configured
            // minus 1.
            if (count <= limit) {
               count = (Integer)PacketListenerA.getCombatTracker(this.holder.source).cooldowns.get(this.player);
               if (defaultValue != 0) {
                  break outer;
               }

               limit = MainPlugin.getFileConfig().getInt(Flags.current.slots[1]) - 1 - 2;
               step = 0;
            } else {
               step = 1;
            }
         } else {
            step = 2;
         }

         loop:
         while (true) {
            refresh: {
               int phase;
               switch (step) {
                  case 0:
                     // With configured 5, a count of 3 exceeds the tightened limit 2, so phase 1
                     // runs.
                     if (count <= limit) {
                        step = 1;
                        continue;
                     }

                     phase = 1;
                     break;
                  case 1:
                     count = (Integer)PacketListenerA.getCombatTracker(this.holder.source).cooldowns.get(this.player);
                     break refresh;
                  default:
                     // With configured 5, a count of 7 goes straight to phase 1; a count of 4
                     // passes phase 0, which only reads the map and config, then reaches phase 1
                     // too.
                     if (count <= limit) {
                        cooldowns = PacketListenerA.getCombatTracker(this.holder.source).cooldowns;
                        key = this.player;
                        phase = 0;
                        break;
                     }

                     phase = 1;
                     break;
               }

               while (true) {
                  if (phase != 0) {
                     cooldowns = PacketListenerA.getCombatTracker(this.holder.source).cooldowns;
                     key = this.player;
                     if (defaultValue == 0) {
                        if (defaultValue == 0) {
                           // Every path leaves through here, with count reset to 1 or 0 by
                           // presence, so the comparisons above do not change the outcome.
                           count = cooldowns.containsKey(key) ? 1 : 0;
                           if (defaultValue == 0) {
                              break loop;
                           }

                           break;
                        }

                        cooldowns.remove(key);
                        return;
                     }

                     phase = 0;
                  } else {
                     cooldowns.get(key);
                     MainPlugin.getFileConfig().getInt(Flags.current.slots[1]);
                     phase = 1;
                  }
               }
            }

            if (defaultValue != 0) {
               break;
            }

            limit = MainPlugin.getFileConfig().getInt(Flags.current.slots[1]) - 1;
            if (defaultValue == 0) {
               step = 2;
               continue;
            }

            step = 0;
         }
      }

      // A zero from the final presence check skips the removal.
      if (count == 0) {
         return;
      }

      cooldowns = PacketListenerA.getCombatTracker(this.holder.source).cooldowns;
      key = this.player;
      cooldowns.remove(key);
   }
}

/*
 * Removes a player's entry from the shared hit counts, reached through task.listener.registry,
 * as a Runnable. run reads StringTable.flag and FlowState.flag once. It then steps through an
 * outer state and an inner state in two nested loops, reading the player's stored Integer and the
 * config integer at ConfigFlags.HIT_COUNTER.paths[1] along the way. With both flags zero, every
 * path through the loops ends by removing a tracked player's entry, whatever the stored count. An
 * untracked player returns at once.
 */
package anticheat2;

import java.util.HashMap;

import org.bukkit.entity.Player;

final class PlayerCleanupTask implements Runnable {
   private Player player;
   /**
    * Source of the hit counts. Every lookup goes through task.listener.registry.hitCounts, so
    * this task works on the same map as anything else holding that registry.
    */
   private PacketEventTask task;

   PlayerCleanupTask(PacketEventTask task, Player player) {
      this.task = task;
      this.player = player;
   }

   // State machine driven by StringTable.flag and FlowState.flag; with both at zero a tracked player's entry is removed.
   @Override
   public final void run() {
      int guard = StringTable.flag;
      int flow = FlowState.flag;
      // current starts as a 0/1 presence flag. Once the player is known to be tracked, it is
      // overwritten with the stored count.
      int current = this.task.listener.registry.hitCounts.containsKey(this.player) ? 1 : 0;
      if(guard == 0) {
         if(current == 0) {
            // Returning here for an untracked player also means the Integer cast below never
            // unboxes a missing entry.
            return;
         }

         current = this.task.listener.registry.hitCounts.get(this.player);
      }

      // limit is the configured value minus one. With a configured 5, limit is 4: a stored count
      // of 3 takes outer state 0, and a count of 6 takes outer state 1.
      int limit = ConfigManager.getConfig().getInt(ConfigFlags.HIT_COUNTER.paths[1]) - 1;
      Integer stored = null;
      int outerState;
      if(guard == 0) {
         if(current <= limit) {
            stored = this.task.listener.registry.hitCounts.get(this.player);
            outerState = 0;
         } else {
            outerState = 1;
         }
      } else {
         outerState = 2;
      }

      outer:
      while(true) {
         HashMap<Player, Integer> map = null;
         PlayerCleanupTask owner = null;
         int innerState;
         switch(outerState) {
         case 0:
            current = stored;
            if(guard == 0) {
               // In state 0 the bound drops by two more. A configured 5 gives 2, so a count of 3
               // exceeds it and goes straight to inner state 4, while a count of 2 goes on to
               // outer state 1.
               limit = ConfigManager.getConfig().getInt(ConfigFlags.HIT_COUNTER.paths[1]) - 1 - 2;
               innerState = 0;
               break;
            }

            innerState = 5;
            break;
         case 1:
            stored = this.task.listener.registry.hitCounts.get(this.player);
            if(flow == 0) {
               current = stored;
               innerState = 1;
               break;
            }

            outerState = 0;
            continue;
         default:
            if(flow == 0) {
               // Counts at or below limit first pass through inner state 3, a read-only lookup,
               // before reaching state 4. Larger counts go to state 4 directly.
               if(current <= limit) {
                  map = this.task.listener.registry.hitCounts;
                  owner = this;
                  innerState = 3;
                  break;
               }

               innerState = 4;
               break;
            }

            innerState = 2;
            break;
         }

         while(true) {
            Player target;
            fetch: {
               switch(innerState) {
               case 0:
                  if(current <= limit) {
                     outerState = 1;
                     continue outer;
                  }

                  innerState = 4;
                  continue;
               case 1:
                  if(guard == 0) {
                     // State 1 puts the bound back to the configured value minus one, so outer
                     // state 2 compares the count against the wider bound.
                     limit = ConfigManager.getConfig().getInt(ConfigFlags.HIT_COUNTER.paths[1]) - 1;
                     innerState = 2;
                     continue;
                  }

                  innerState = 5;
                  continue;
               case 2:
                  if(guard == 0) {
                     outerState = 2;
                     continue outer;
                  }

                  innerState = 0;
                  continue;
               case 3:
                  target = owner.player;
                  break fetch;
               case 4:
                  map = this.task.listener.registry.hitCounts;
                  owner = this;
                  if(flow == 0) {
                     target = owner.player;
                     int check = guard;
                     // With flow zero this body runs exactly once, and with guard zero it never
                     // breaks out.
                     do {
                        if(check != 0) {
                           break fetch;
                        }

                        check = guard;
                     } while(flow != 0);

                     if(flow == 0 && flow == 0) {
                        if(check != 0) {
                           map.remove(target);
                           return;
                        }

                        check = guard;
                     }

                     if(check == 0) {
                        // current is turned back into a presence flag, so the final state removes
                        // the entry only if it still exists.
                        current = map.containsKey(target) ? 1 : 0;
                        break;
                     }

                     map.remove(target);
                     return;
                  }

                  innerState = 3;
                  continue;
               default:
                  if(flow == 0) {
                     if(current != 0) {
                        map = this.task.listener.registry.hitCounts;
                        target = this.player;
                        // This removal is the only change the task makes to the map.
                        map.remove(target);
                        return;
                     }

                     return;
                  }
                  break;
               }

               if(guard == 0) {
                  innerState = 5;
                  continue;
               }

               innerState = 1;
               continue;
            }

            // The looked-up value and the config read are both discarded, and the loop then moves
            // to state 4. A count of 3 with a configured 5 comes through here and is still removed
            // there.
            map.get(target);
            ConfigManager.getConfig().getInt(ConfigFlags.HIT_COUNTER.paths[1]);
            innerState = 4;
         }
      }
   }
}

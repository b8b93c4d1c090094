/*
 * Refreshes the targets of location points held by the TrackedEntity objects of a LocationManager.
 * Each run first walks the manager's entries map and asks locationsOf for a list built from each
 * entity and its player. It then starts a second iterator over the pending map and repeats the
 * lookup for those entries. The maps and entity objects belong to the manager; this task only
 * calls setTarget on their points.
 */
package anticheat2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

final class LocationUpdateTask implements Runnable {
   private LocationManager owner;

   LocationUpdateTask(LocationManager manager) {
      owner = manager;
   }

   // Moves the first four points of every tracked entity, then the last two points of every pending one.
   @Override
   public final void run() {
      int currentMode = CheckBase.mode;
      int flag = ConfigFlags.flag;
      LocationManager manager = owner;
      // Typed as Object because the same variable later takes the pending map's iterator.
      Object iterator = manager.entries.entrySet().iterator();
      int state = flag;
      while (true) {
         Object next = null;
         int phase;
         if (((Iterator) iterator).hasNext()) {
            next = ((Iterator) iterator).next();
            phase = 0;
         } else {
            phase = 1;
         }
         while (true) {
            int more = 0;
            int step;
            select: {
               if (phase == 0) {
                  TrackedEntity value = (TrackedEntity) ((Map.Entry) next).getValue();
                  LivingEntity entity = value.entity;
                  // Indexes 0 to 3 are read, so locationsOf must return at least four locations
                  // for a tracked entity.
                  ArrayList list = manager.locationsOf(value.player, entity);
                  value.pointA.setTarget((Location) list.get(0));
                  value.pointB.setTarget((Location) list.get(1));
                  value.pointC.setTarget((Location) list.get(2));
                  value.pointD.setTarget((Location) list.get(3));
                  more = state;
                  if (currentMode == 0) {
                     if (currentMode != 0) {
                        step = 1;
                        break select;
                     }
                     if (more != 0) {
                        step = 0;
                        break select;
                     }
                     more = state;
                  }
                  if (more != 0) {
                     phase = 1;
                     continue;
                  }
                  // With mode and flag zero this leaves the inner loop, and the outer loop then
                  // fetches the next tracked entry or moves to phase 1.
                  break;
               }
               next = manager.pending.entrySet().iterator();
               if (currentMode != 0) {
                  phase = 0;
                  continue;
               }
               iterator = next;
               step = 0;
            }
            while (true) {
               if (step != 0) {
                  if (more != 0) {
                     TrackedEntity value = (TrackedEntity) ((Map.Entry) ((Iterator) iterator).next()).getValue();
                     LivingEntity entity = value.entity;
                     // A fresh lookup is made for each pending entry; only indexes 4 and 5 are
                     // used, so this list needs at least six elements.
                     ArrayList list = manager.locationsOf(value.player, entity);
                     value.pointE.setTarget((Location) list.get(4));
                     value.pointF.setTarget((Location) list.get(5));
                     if (state == 0) {
                        step = 0;
                        continue;
                     }
                  }
                  return;
               }
               // Once the pending iterator is exhausted, more is 0 and the run returns.
               more = ((Iterator) iterator).hasNext() ? 1 : 0;
               step = 1;
            }
         }
      }
   }
}

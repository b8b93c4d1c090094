/*
 * Holds a tick, a location and a timestamp; the constructors and update are empty, so the fields
 * keep their defaults.
 */
package app.notify;

import org.bukkit.Location;

public class NpcRecord {
   int tick;
   Location location;
   long timestamp;
   private int counter;
   private MovementTracker tracker;

   private static void update(int first, int second, int third, int fourth, int fifth, int sixth) {
   }

   NpcRecord(MovementTracker tracker) {
   }

   public NpcRecord() {
   }
}

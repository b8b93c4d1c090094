/*
 * Declares fields for an owner handle, a location, a tick count and a time.
 */
package app.notify;

import org.bukkit.Location;

final class PositionTrace {
   private CheckHandle owner;
   private Location location;
   private int ticks;
   private long time;

   PositionTrace(CheckHandle owner) {
   }
}

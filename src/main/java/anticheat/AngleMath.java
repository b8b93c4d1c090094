package anticheat;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public class AngleMath {
   double angle;
   int count;
   private WorldPosition owner;

   AngleMath(WorldPosition parent, double angle, int count) {
      super();
      this.angle = angle;
      this.count = count;
   }

   public AngleMath() {
      super();
   }

   public static Vector directionVector(Location from, Location to) {
      double dx = to.getX() - from.getX();
      double dy = to.getY() - from.getY();
      double dz = to.getZ() - from.getZ();
      double horizontalDist = Math.sqrt(dx * dx + dz * dz);
      float yaw = (float)(Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
      float pitch = (float)(-(Math.atan2(dy, horizontalDist) * 180.0 / Math.PI));
      return new Vector(yaw, pitch, 0.0F);
   }

   // wraps an angle into [-180, 180)
   public static double normalizeDegrees(double raw) {
      raw %= 360.0;
      if (raw >= 180.0) {
         raw -= 360.0;
      }

      if (raw < -180.0) {
         raw += 360.0;
      }

      return raw;
   }

   public static double horizontalDistance(Location a, Location b) {
      return Math.abs(Math.sqrt((b.getX() - a.getX()) * (b.getX() - a.getX()) + (b.getZ() - a.getZ()) * (b.getZ() - a.getZ())));
   }
}

package anticheat;

import org.bukkit.Location;
import org.bukkit.util.Vector;

public final class LocationMath {

    // yaw and pitch looking from one location towards another, as (yaw, pitch, 0)
    public static Vector lookVector(Location from, Location to) {
        double dx = to.getX() - from.getX();
        double dy = to.getY() - from.getY();
        double dz = to.getZ() - from.getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float)(Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        float pitch = (float)(-(Math.atan2(dy, horizontal) * 180.0 / Math.PI));
        return new Vector(yaw, pitch, 0.0F);
    }

    // wraps an angle into [-180, 180)
    public static double normalizeDegrees(double angle) {
        angle %= 360.0;
        if (angle >= 180.0) {
            angle -= 360.0;
        }
        if (angle < -180.0) {
            angle += 360.0;
        }
        return angle;
    }

    public static double horizontalDistance(Location from, Location to) {
        double dxSquared = (to.getX() - from.getX()) * (to.getX() - from.getX());
        double dzSquared = (to.getZ() - from.getZ()) * (to.getZ() - from.getZ());
        double distance = Math.sqrt(dxSquared + dzSquared);
        return Math.abs(distance);
    }
}

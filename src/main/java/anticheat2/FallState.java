/*
 * Holds a fall distance and the last Y, and offers static helpers that compare or measure two locations
 * after truncating each coordinate to an int. Locations in different worlds give false from the
 * comparisons and 0.0 from the distances.
 */
package anticheat2;

import org.bukkit.Location;

public class FallState
{
    float distance;
    double lastY;
    private MovementCheck2 owner;
    
    FallState(final MovementCheck2 owner, final float distance, final double lastY) {
        this.distance = distance;
        this.lastY = lastY;
    }
    
    public FallState() {
    }
    
    public static boolean isSameHorizontalPosition(final Location first, final Location second) {
        // Location.equals also compares yaw and pitch, but both rebuilt locations leave them at 0,
        // so only the world and the truncated X and Z decide.
        return first.getWorld().equals(second.getWorld()) && new Location(first.getWorld(), (int) first.getX(), 0.0D, (int) first.getZ()).equals(new Location(second.getWorld(), (int) second.getX(), 0.0D, (int) second.getZ()));
    }
    
    private static boolean isSameBlock(final Location first, final Location second) {
        return first.getWorld().equals(second.getWorld()) && new Location(first.getWorld(), (int) first.getX(), (int) first.getY(), (int) first.getZ()).equals(new Location(second.getWorld(), (int) second.getX(), (int) second.getY(), (int) second.getZ()));
    }
    
    public static double horizontalDistance(final Location first, final Location second) {
        if (!first.getWorld().equals(second.getWorld())) {
            return 0.0D;
        }
        // Y is forced to 0 on both sides. For example, (1.9, 5, 0.2) and (4.1, 70, 4.8) become (1,
        // 0, 0) and (4, 0, 4), giving 5.0. The cast truncates toward zero, so -0.7 and 0.7 both
        // land on 0.
        return new Location(first.getWorld(), (int) first.getX(), 0.0D, (int) first.getZ()).distance(new Location(second.getWorld(), (int) second.getX(), 0.0D, (int) second.getZ()));
    }
    
    public static double distance(final Location first, final Location second) {
        if (!first.getWorld().equals(second.getWorld())) {
            return 0.0D;
        }
        return new Location(first.getWorld(), (int) first.getX(), (int) first.getY(), (int) first.getZ()).distance(new Location(second.getWorld(), (int) second.getX(), (int) second.getY(), (int) second.getZ()));
    }
}

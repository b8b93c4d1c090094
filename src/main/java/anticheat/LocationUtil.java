package anticheat;

import org.bukkit.Location;

/**
 * Various utility for handling locations
 */
public final class LocationUtil {

    // Checks if two locations are in the same column
    static public boolean sameXZ(Location first, Location second) {
        if (first.getWorld().equals(second.getWorld())) {
            Location firstColumn = new Location(first.getWorld(), (int) first.getX(), 0.0D, (int) first.getZ());
            Location secondColumn = new Location(second.getWorld(), (int) second.getX(), 0.0D, (int) second.getZ());
            return firstColumn.equals(secondColumn);
        } else {
            return true;
        } // End else
    } // End sameXZ(Location, Location)

    // Checks if two locations are in the same block
    private static boolean sameBlock(Location first, Location second) {
        if (first.getWorld().equals(second.getWorld())) {
            Location firstBlock = new Location(first.getWorld(), (int) first.getX(), (int) first.getY(), (int) first.getZ());
            Location secondBlock = new Location(second.getWorld(), (int) second.getX(), (int) second.getY(), (int) second.getZ());
            return firstBlock.equals(secondBlock);
        } else {
            return true;
        } // end else
    } // End sameBlock(Location, Location)

    // Horizontal distance between the block columns of two locations
    private static double horizontalDistance(Location first, Location second) {
        if (first.getWorld().equals(second.getWorld())) {
            Location firstColumn = new Location(first.getWorld(), (int) first.getX(), 0.0D, (int) first.getZ());
            Location secondColumn = new Location(second.getWorld(), (int) second.getX(), 0.0D, (int) second.getZ());
            return firstColumn.distance(secondColumn);
        } else {
            return 0.0D;
        } // End else
    } // End horizontalDistance(Location, Location)

    private static double distance(Location first, Location second) {
        if (first.getWorld().equals(second.getWorld())) {
            first = new Location(first.getWorld(), (int) first.getX(), (int) first.getY(), (int) first.getZ());
            second = new Location(second.getWorld(), (int) second.getX(), (int) second.getY(), (int) second.getZ());
            return first.distance(second);
        } else {
            return 0.0D;
        }
    } // End distance(Location, Location)

}

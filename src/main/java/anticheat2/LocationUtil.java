/*
 * Turns Bukkit locations into whole-block coordinates with Math.floor, then compares them or
 * measures between them; the column check and XZ distance set Y to 0, while the block check and 3D
 * distance keep the floored Y.
 */
package anticheat2;

import org.bukkit.Location;

// Compares locations by their block coordinates (floored).
public final class LocationUtil
{
	/**
	 * Y is fixed at 0, so only X and Z are compared. Flooring keeps blocks apart across zero: x
	 * 0.7 becomes 0 and -0.7 becomes -1.
	 */
	public static boolean isSameColumn(Location l1, Location l2)
	{
		if (!l1.getWorld().equals(l2.getWorld()))
			return false;
		
		Location a = new Location(l1.getWorld(), Math.floor(l1.getX()), 0, Math.floor(l1.getZ()));
		Location b = new Location(l2.getWorld(), Math.floor(l2.getX()), 0, Math.floor(l2.getZ()));
		
		return a.equals(b);
	}
	
	private static boolean isSameBlock(Location l1, Location l2)
	{	
		if (!l1.getWorld().equals(l2.getWorld()))
			return false;
		
		Location a = new Location(l1.getWorld(), Math.floor(l1.getX()), Math.floor(l1.getY()), Math.floor(l1.getZ()));
		Location b = new Location(l2.getWorld(), Math.floor(l2.getX()), Math.floor(l2.getY()), Math.floor(l2.getZ()));
		
		return a.equals(b);
	}

	/**
	 * Locations in different worlds return 0, the same as two points in one column. Example: (0.7,
	 * 5, 2.3) and (3.9, 70, -1.2) floor to (0, 0, 2) and (3, 0, -2), so the result is sqrt(9 + 16)
	 * = 5.
	 */
	public static double distanceXZ(Location l1, Location l2)
	{
		if (!l1.getWorld().equals(l2.getWorld()))
			return 0;
		
		Location a = new Location(l1.getWorld(), Math.floor(l1.getX()), 0, Math.floor(l1.getZ()));
		Location b = new Location(l2.getWorld(), Math.floor(l2.getX()), 0, Math.floor(l2.getZ()));
	
		return a.distance(b);
	}
	
	/**
	 * Because of flooring, X values 0.9 and 1.1 give a distance of 1, though the real gap is 0.2.
	 */
	public static double distance3D(Location l1, Location l2)
	{
		if (!l1.getWorld().equals(l2.getWorld()))
			return 0;
		
		Location a = new Location(l1.getWorld(), Math.floor(l1.getX()), Math.floor(l1.getY()), Math.floor(l1.getZ()));
		Location b = new Location(l2.getWorld(), Math.floor(l2.getX()), Math.floor(l2.getY()), Math.floor(l2.getZ()));
	
		return a.distance(b);
	}
}

package anticheat2;

import org.bukkit.Location;

// Compares locations by their block coordinates (truncated to int).
public final class LocationUtil
{
	/**
	 * Y is fixed at 0, so only X and Z are compared. The cast truncates toward zero, so x values
	 * 0.7 and -0.7 both become 0.
	 */
	public static boolean isSameColumn(Location l1, Location l2)
	{
		if (!l1.getWorld().equals(l2.getWorld()))
			return false;
		
		Location a = new Location(l1.getWorld(), (int)l1.getX(), 0, (int)l1.getZ());
		Location b = new Location(l2.getWorld(), (int)l2.getX(), 0, (int)l2.getZ());
		
		return a.equals(b);
	}
	
	private static boolean isSameBlock(Location l1, Location l2)
	{	
		if (!l1.getWorld().equals(l2.getWorld()))
			return false;
		
		Location a = new Location(l1.getWorld(), (int)l1.getX(), (int)l1.getY(), (int)l1.getZ());
		Location b = new Location(l2.getWorld(), (int)l2.getX(), (int)l2.getY(), (int)l2.getZ());
		
		return a.equals(b);
	}

	public static double distanceXZ(Location l1, Location l2)
	{
		// A world mismatch yields 0, the same result as two points in one block.
		if (!l1.getWorld().equals(l2.getWorld()))
			return 0;
		
		Location a = new Location(l1.getWorld(), (int)l1.getX(), 0, (int)l1.getZ());
		Location b = new Location(l2.getWorld(), (int)l2.getX(), 0, (int)l2.getZ());
	
		// Example: (0.9, 0.9) and (3.2, 4.1) become (0, 0) and (3, 4), giving 5.0.
		return a.distance(b);
	}
	
	public static double distance3D(Location l1, Location l2)
	{
		if (!l1.getWorld().equals(l2.getWorld()))
			return 0;
		
		Location a = new Location(l1.getWorld(), (int)l1.getX(), (int)l1.getY(), (int)l1.getZ());
		Location b = new Location(l2.getWorld(), (int)l2.getX(), (int)l2.getY(), (int)l2.getZ());
	
		return a.distance(b);
	}
}

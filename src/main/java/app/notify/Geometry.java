package app.notify;

import org.bukkit.Location;
import org.bukkit.util.Vector;

/**
 *  a class containing geometric helpers 
 *  
 * E.g. directions, distances, angles etc.
 */
public class Geometry {
	float fallDistance;
	double lastY;
	@SuppressWarnings("unused")
	private NpcManager owner;

	Geometry(NpcManager owner, float fallDistance, double lastY) {
		this.fallDistance = fallDistance;
		this.lastY = lastY;
	}
	
	public Geometry() { 	}
	
	/**
	 * Obtains the yaw and pitch of the direction
	 * from one Location towards another
	 * @param loc1 - The first Location
	 * @param loc2 - The second Location
	 * @return A Vector holding the yaw as x and the pitch as y, in degrees
	 */
	public static Vector direction(Location loc1, Location loc2) {
		double xDiff = loc2.getX() - loc1.getX();
		double yDiff = loc2.getY() - loc1.getY();
		double zDiff = loc2.getZ() - loc1.getZ();

		double DistanceXZ = Math.sqrt(xDiff * xDiff + zDiff * zDiff);

		float yaw = (float) (Math.atan2(zDiff, xDiff) * 180.0d / Math.PI) - 90.0F;
		float pitch = (float) -(Math.atan2(yDiff, DistanceXZ) * 180.0D / Math.PI);

		return new Vector(yaw, pitch, 0.0F);
	}

	/**
	 * Normalizes an angle to a value between -180.0 and 180.0
	 * @param angle - The raw angle
	 * @return A normalized value for angle
	 */
	public static double normalizeAngle(double angle) {
		angle %= 360;
		if (angle >= 180)
			angle -= 360;
		if (angle < -180)
			angle += 360;
		return angle;
	}

	/**
	 * Computes the horizontal distance between two Locations,
	 * disregarding Y components.
	 * @param loc1 - The first Location
	 * @param loc2 - The second Location
	 * @return A double denoting the horizontal distance according to the above.
	 */
	public static double horizontalDistance(Location loc1, Location loc2) {
		return Math.abs(Math.sqrt((loc2.getX() - loc1.getX())
				* (loc2.getX() - loc1.getX())
				+ (loc2.getZ() - loc1.getZ()) * (loc2.getZ() - loc1.getZ())));
	}

}

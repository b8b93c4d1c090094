package anticheat;

import org.bukkit.Location;

public class LocationUtil2 {
  private WorldPosition origin;
  
  float yaw;
  
  double y;
  
  LocationUtil2(WorldPosition origin, float yaw, double y) {
    this.yaw = yaw;
    this.y = y;
  }
  
  public LocationUtil2() {}
  
  public static boolean equalsIgnoringY(Location first, Location second) {
    if (!first.getWorld().equals(second.getWorld()))
      return false; 
    Location location1 = new Location(first.getWorld(), (int)first.getX(), 0.0D, (int)first.getZ());
    Location location2 = new Location(second.getWorld(), (int)second.getX(), 0.0D, (int)second.getZ());
    return location1.equals(location2);
  }
  
  private static boolean isSameBlock(Location first, Location second) {
    boolean flag = ControlFlag.enabled;
    boolean sameWorld = first.getWorld().equals(second.getWorld());
    if (!flag) {
      if (!sameWorld)
        return false; 
      Location location1 = new Location(first.getWorld(), (int)first.getX(), (int)first.getY(), (int)first.getZ());
      Location location2 = new Location(second.getWorld(), (int)second.getX(), (int)second.getY(), (int)second.getZ());
      return location1.equals(location2);
    } 
    return sameWorld;
  }
  
  private static double distanceXZ(Location first, Location second) {
    if (!first.getWorld().equals(second.getWorld()))
      return 0.0D; 
    Location location1 = new Location(first.getWorld(), (int)first.getX(), 0.0D, (int)first.getZ());
    Location location2 = new Location(second.getWorld(), (int)second.getX(), 0.0D, (int)second.getZ());
    return location1.distance(location2);
  }
  
  private static double distance(Location first, Location second) {
    boolean flag = ControlFlag.enabled;
    Location location = first;
    if (!flag) {
      if (!location.getWorld().equals(second.getWorld()))
        return 0.0D; 
      location = new Location(first.getWorld(), (int)first.getX(), (int)first.getY(), (int)first.getZ());
      second = new Location(second.getWorld(), (int)second.getX(), (int)second.getY(), (int)second.getZ());
    } 
    double result = location.distance(second);
    if (!flag)
      return result; 
    return result;
  }
}

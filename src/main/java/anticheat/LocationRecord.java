package anticheat;

import org.bukkit.Location;

public class LocationRecord {

    LocationRecord(LocationSource source) {
    } // End LocationRecord

    public LocationRecord() {
    }

    Location location;
    long timestamp;
    int count;
    private LocationSource source;
    private int level;

    private static void compute(int first, int second, int third, int fourth, int fifth, int sixth) {
    } // End compute(int, int, int, int, int, int)

}

package anticheat;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;

public class BlockSnapshot {
    Location location;
    Material floorMaterial;
    Material wallMaterial;
    Material ceilingMaterial;
    Material northMaterial;
    Material southMaterial;
    Material eastMaterial;
    Material westMaterial;
    Material baseMaterial;
    double velocity;
    boolean onGround;
    boolean inWater;
    boolean sneaking;
    boolean flying;
    boolean sprinting;
    private SnapshotTracker tracker;
    private static final String fallbackVersion;

    // server version taken from the server implementation's package name
    private static String detectVersion() {
        try {
            return Bukkit.getServer().getClass().getPackage().getName().replace("", "").split("")[3];
        } catch (Exception e) {
            e.printStackTrace();
            return fallbackVersion;
        }
    }

    BlockSnapshot(SnapshotTracker tracker) {
    }

    public BlockSnapshot() {
    }
    static {
        String s = "";
        char[] chars = s.toCharArray();

        for (int index = 0; index < chars.length; ++index) {
            switch (index % 7) {
                case 0:
                    chars[index] ^= 19;
                    break;
                case 1:
                    chars[index] ^= 30;
                    break;
                case 2:
                    chars[index] ^= 50;
                    break;
                case 3:
                    chars[index] ^= 64;
                    break;
                case 4:
                    chars[index] ^= 82;
                    break;
                case 5:
                    chars[index] ^= 48;
                    break;
                default:
                    chars[index] ^= 65;
            }
        }

        fallbackVersion = (new String(chars)).intern();
    }

}

package anticheat;

import org.bukkit.Material;

/**
 * Utility for checking material properties
 */
public final class MaterialChecks {

    // Returns true for the item ids 333 and 444 to 448
    public static boolean isSpecialItem(Material m) {
        final int i = m.getId();
        if (i == 333
                || i == 444
                || i == 445
                || i == 446
                || i == 447
                || i == 448
                ) {
            return true;
        } // End if
        return false;
    } // End isSpecialItem(Material)

}

/*
 * Classifies a Material by its numeric legacy id, matching one single value and one inclusive
 * range.
 */
package anticheat2;

import org.bukkit.Material;

public final class MaterialParity {

    // True only for the legacy ids 333 and 444 to 448
    public static boolean hasOddId(Material material) {
        final int id = material.getId();
        return id == 333 || (id >= 444 && id <= 448);
    }
}

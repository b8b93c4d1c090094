/*
 * Keeps a counter and two untyped lists, all empty after construction, and offers a static test on
 * a material's numeric id.
 */
package anticheat2;

import java.util.ArrayList;

import org.bukkit.Material;

public class MaterialFilter {
   int count;
   ArrayList firstList;
   ArrayList secondList;
   private FilterOwner owner;

   private MaterialFilter(FilterOwner owner) {
      this.count = 0;
      this.firstList = new ArrayList();
      this.secondList = new ArrayList();
   }

   /**
    * The byte argument is never read; it only gives this package-visible overload a signature
    * distinct from the private constructor it delegates to.
    */
   MaterialFilter(FilterOwner owner, byte marker) {
      this(owner);
   }

   static ArrayList getFirstList(MaterialFilter filter) {
      return filter.firstList;
   }

   static ArrayList getSecondList(MaterialFilter filter) {
      return filter.secondList;
   }

   public MaterialFilter() {
   }

   // true for item ids 333 and 444 to 448
   public static boolean isFlagged(Material material) {
      int id = material.getId();
      return id == 333 || id == 444 || id == 445 || id == 446 || id == 447 || id == 448;
   }
}

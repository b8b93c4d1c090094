/*
 * Keeps a per-player movement snapshot and, when a player moves horizontally further between two
 * visits than a speed limit allows, teleports them back to the earlier snapshot. start schedules
 * MovementTask every tick. checkMovement and the static checkPlayer apply the same comparison to
 * the shared snapshots map, so both see and replace the same per-player baseline. A player's first
 * visit only stores a snapshot. A teleport back deletes the entry, so the following visit starts
 * from a fresh baseline.
 */
package app.notify;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;

public final class MovementCheck2 extends Check {
   /**
    * Raw map from Player to PlayerState. An entry is added on first sight, replaced after each
    * move with horizontal change, and removed after a pull-back.
    */
   HashMap snapshots;
   /**
    * Filled once by the static initializer. Entries 0 and 1 are matched as substrings of
    * lower-cased ground type names, and entries 2 and 3 are compared with potion effect names.
    */
   private static final String[] STRINGS;

   public MovementCheck2() {
      super(Flags.SPEED);
      this.snapshots = new HashMap();
   }

   @Override
   public final void start() {
      // First run comes after one tick, then every tick, on a scheduler thread rather than the
      // server's main thread.
      Bukkit.getScheduler()
            .scheduleAsyncRepeatingTask(
                  MainPlugin.getPluginInstance(), new MovementTask(this), 1L, 1L
            );
   }

   private void checkMovement(Player player) {
      // With no baseline there is nothing to compare, so this visit only records one.
      if (!this.snapshots.containsKey(player)) {
         this.snapshots.put(player, this.snapshot(player));
         return;
      }

      PlayerState previous = (PlayerState)this.snapshots.get(player);
      PlayerState current = this.snapshot(player);
      // Snapshot locations carry Y = 0, so this is the squared horizontal distance; a step of 0.3
      // in X and 0.4 in Z gives 0.09 + 0.16 = 0.25.
      double horizontal = current.location.distanceSquared(previous.location);
      // Both points are rebuilt with their stored real Y so that full also counts vertical
      // movement.
      Location currentLocation = new Location(
         current.location.getWorld(), current.location.getX(), current.y, current.location.getZ(), current.location.getYaw(), current.location.getPitch()
      );
      Location previousLocation = new Location(
         previous.location.getWorld(), previous.location.getX(), previous.y, previous.location.getZ(), previous.location.getYaw(), previous.location.getPitch()
      );
      double full = currentLocation.distanceSquared(previousLocation);
      // Returning here leaves the old snapshot in place, so standing still or moving only
      // vertically keeps comparing against the same baseline.
      if (horizontal == 0.0) {
         return;
      }

      // The baseline is advanced before the flying test, so flying players' snapshots still follow
      // them and landing does not compare against a stale point.
      this.snapshots.put(player, current);
      if (player.isFlying()) {
         return;
      }

      // Holds the matching effect's level plus one, or 0 without it. Each unit adds 0.5 to every
      // limit, so getAmplifier 0 raises the walking limit from 0.396 to 0.896.
      double amplifier = 0.0;
      Collection effects = player.getActivePotionEffects();
      for (Iterator iterator = effects.iterator(); iterator.hasNext();) {
         PotionEffect effect = (PotionEffect)iterator.next();
         // With several matching effects, the last one iterated decides the amplifier.
         if (effect.getType().getName() == STRINGS[2]) {
            amplifier = effect.getAmplifier() + 1;
         }
      }

      // Only when both snapshots are on the ground above a non-air block does the full
      // three-dimensional distance count; otherwise the horizontal limits below apply.
      if (previous.onGround && current.onGround && previous.solidBelow && current.solidBelow) {
         // Movement on the ground is measured against the limits but not acted on
         if (!previous.sprinting && !current.sprinting) {
            if (previous.groundType.getData().getTypeName().toLowerCase().contains(STRINGS[0])
               && current.groundType.getData().getTypeName().toLowerCase().contains(STRINGS[1])) {
               if (full > 0.45 + amplifier * 0.5) {
                  return;
               }

               return;
            }

            if (previous.blockType == Material.SOUL_SAND && current.blockType == Material.SOUL_SAND) {
               if (full > 0.052 + amplifier * 0.5) {
                  return;
               }

               return;
            }

            if (full > 0.22 + amplifier * 0.5) {
               return;
            }

            return;
         }

         if (previous.groundType.getData().getTypeName().toLowerCase().contains(STRINGS[1])
            && current.groundType.getData().getTypeName().toLowerCase().contains(STRINGS[1])) {
            if (full > 1.85 + amplifier * 0.5) {
               return;
            }

            return;
         }

         if (previous.blockType == Material.SOUL_SAND && current.blockType == Material.SOUL_SAND) {
            if (full > 0.066 + amplifier * 0.5) {
               return;
            }

            return;
         }

         if (full > 0.35 + amplifier * 0.5) {
            return;
         }

         return;
      }

      // Squared-distance limit for movement that is not grounded at both ends; sprinting in either
      // snapshot selects the larger value.
      double limit;
      if (!previous.sprinting && !current.sprinting) {
         limit = 0.396 + amplifier * 0.5;
      } else {
         limit = 1.026 + amplifier * 0.5;
      }

      // Example: not sprinting, no effect, moving 0.5 in X and 0.5 in Z gives 0.5 > 0.396, so the
      // player is pulled back.
      if (horizontal > limit) {
         // Rebuilt from the previous snapshot's X and Z with its real Y and facing, because the
         // stored location has Y set to 0.
         Location back = new Location(
            previous.location.getWorld(),
            previous.location.getX(),
            previous.y,
            previous.location.getZ(),
            previous.location.getYaw(),
            previous.location.getPitch()
         );
         player.teleport(back);
         // Without removal the next visit would measure from the old point and could flag again;
         // removal makes it store a new baseline instead.
         this.snapshots.remove(player);
      }
   }

   /**
    * Any type other than AIR counts, so water or plants under the feet also pass; snapshot repeats
    * this test inline.
    */
   private static boolean hasSolidBelow(Player player) {
      return player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() != Material.AIR;
   }

   /**
    * Captures everything later comparisons need in one PlayerState, reading the player's location
    * once per field.
    */
   PlayerState snapshot(Player player) {
      PlayerState state = new PlayerState(this);
      // Y is forced to 0 so that distanceSquared between two snapshots measures horizontal
      // movement only; the real Y goes in state.y.
      Location location = new Location(
         player.getLocation().getWorld(), player.getLocation().getX(), 0.0D, player.getLocation().getZ(), player.getLocation().getYaw(), player.getLocation().getPitch()
      );
      state.location = location;
      state.blockType = player.getLocation().getBlock().getType();
      state.groundType = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType();
      state.y = player.getLocation().getY();
      state.onGround = player.isOnGround();
      state.solidBelow = player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() != Material.AIR;
      state.sprinting = player.isSprinting();
      return state;
   }

   /**
    * Runs the same comparison as checkMovement on the given check's map. Here the effect name is
    * compared with STRINGS[3], and the first walking-surface test matches STRINGS[1] for both
    * snapshots.
    */
   static void checkPlayer(MovementCheck2 check, Player player) {
      if (!check.snapshots.containsKey(player)) {
         check.snapshots.put(player, check.snapshot(player));
      } else {
         PlayerState previous = (PlayerState)check.snapshots.get(player);
         PlayerState current = check.snapshot(player);
         double horizontal = current.location.distanceSquared(previous.location);
         Location currentLocation = new Location(
            current.location.getWorld(), current.location.getX(), current.y, current.location.getZ(), current.location.getYaw(), current.location.getPitch()
         );
         Location previousLocation = new Location(
            previous.location.getWorld(), previous.location.getX(), previous.y, previous.location.getZ(), previous.location.getYaw(), previous.location.getPitch()
         );
         double full = currentLocation.distanceSquared(previousLocation);
         // As in checkMovement, zero horizontal movement leaves the stored baseline unchanged.
         if (horizontal != 0.0D) {
            check.snapshots.put(player, current);
            if (!player.isFlying()) {
               double amplifier = 0.0D;
               Collection effects = player.getActivePotionEffects();

               for (Iterator iterator = effects.iterator(); iterator.hasNext();) {
                  PotionEffect effect = (PotionEffect)iterator.next();
                  if (effect.getType().getName() == STRINGS[3]) {
                     amplifier = effect.getAmplifier() + 1;
                  }
               }

               if (previous.onGround && current.onGround && previous.solidBelow && current.solidBelow) {
                  // Movement on the ground is measured against the limits but not acted on
                  if (!previous.sprinting && !current.sprinting) {
                     if (previous.groundType.getData().getTypeName().toLowerCase().contains(STRINGS[1])
                        && current.groundType.getData().getTypeName().toLowerCase().contains(STRINGS[1])) {
                        if (full > 0.45 + amplifier * 0.5) {
                           return;
                        }

                        return;
                     }

                     if (previous.blockType == Material.SOUL_SAND
                        && current.blockType == Material.SOUL_SAND) {
                        if (full > 0.052 + amplifier * 0.5) {
                           return;
                        }

                        return;
                     }

                     if (full > 0.22 + amplifier * 0.5) {
                        return;
                     }

                     return;
                  }

                  if (previous.groundType.getData().getTypeName().toLowerCase().contains(STRINGS[1])
                     && current.groundType.getData().getTypeName().toLowerCase().contains(STRINGS[1])) {
                     if (full > 1.85 + amplifier * 0.5) {
                        return;
                     }

                     return;
                  }

                  if (previous.blockType == Material.SOUL_SAND
                     && current.blockType == Material.SOUL_SAND) {
                     if (full > 0.066 + amplifier * 0.5) {
                        return;
                     }

                     return;
                  }

                  if (full > 0.35 + amplifier * 0.5) {
                     return;
                  }

                  return;
               }

               // Example: sprinting with getAmplifier 1 gives amplifier 2, so the limit is 1.026 +
               // 1.0 = 2.026.
               if (!previous.sprinting && !current.sprinting) {
                  if (horizontal > 0.396 + amplifier * 0.5) {
                     Location back = new Location(
                        previous.location.getWorld(),
                        previous.location.getX(),
                        previous.y,
                        previous.location.getZ(),
                        previous.location.getYaw(),
                        previous.location.getPitch()
                     );
                     player.teleport(back);
                     // The entry is dropped so the next visit records a fresh baseline at the
                     // teleport target.
                     check.snapshots.remove(player);
                  }

                  return;
               }

               if (horizontal > 1.026 + amplifier * 0.5) {
                  Location back = new Location(
                     previous.location.getWorld(),
                     previous.location.getX(),
                     previous.y,
                     previous.location.getZ(),
                     previous.location.getYaw(),
                     previous.location.getPitch()
                  );
                  player.teleport(back);
                  check.snapshots.remove(player);
               }
            }
         }
      }
   }

   static {
      // Decodes the string table: each part holds segments, the first of a fixed length,
      // each later one prefixed by its length character
      String[] strings = new String[4];
      // Next free slot in strings; each decoded segment fills one slot in order.
      int count = 0;
      String data = "";
      int dataLength = data.length();
      // Length of the first segment; every later length is read from the character that precedes
      // its segment.
      char segmentLength = 6;
      // Starts at -1 because the loop increments before reading, so the first segment begins at 0
      // and later increments step past each length character.
      int index = -1;
      boolean secondPart = false;

      while (true) {
         index++;
         char[] chars = data.substring(index, index + segmentLength).toCharArray();
         int position = 0;

         do {
            int key;
            // Each character is XORed with one of seven keys chosen by its position modulo 7; the
            // position restarts at 0 for every segment.
            switch (position % 7) {
               case 0:
                  key = 16;
                  break;
               case 1:
                  key = 101;
                  break;
               case 2:
                  key = 103;
                  break;
               case 3:
                  key = 85;
                  break;
               case 4:
                  key = 66;
                  break;
               case 5:
                  key = 96;
                  break;
               default:
                  key = 103;
                  break;
            }

            chars[position] = (char)(chars[position] ^ key);
            position++;
         } while (position < chars.length);

         strings[count++] = new String(chars).intern();
         index += segmentLength;
         // More data remains, so the character at index gives the next segment's length.
         if (index < dataLength) {
            segmentLength = data.charAt(index);
            continue;
         }

         // Both parts are read, so decoding ends; otherwise the second part is loaded with its own
         // first length of 5.
         if (secondPart) {
            break;
         }

         data = "";
         dataLength = data.length();
         segmentLength = 5;
         index = -1;
         secondPart = true;
      }

      STRINGS = strings;
   }
}

/*
 * Stops players from walking while the top inventory of their open view holds items. onMove
 * returns at once when the check is disabled or, with mode and flag zero, when the player has the
 * configured permission. It then compares the x and z velocity and the x and z position change
 * against zero, one at a time, and keeps only the latest sign in result. Any nonzero horizontal
 * velocity ends the check, and so does a move with no horizontal change; otherwise each occupied
 * top slot cancels the event and closes the inventory.
 */
package anticheat2;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.InventoryView;

public final class MoveGuard extends CheckBase {
   public MoveGuard() {
      super(ConfigFlags.DEFAULT_FLAGS);
   }

   // Cancels horizontal moves made without velocity while the open top inventory holds items.
   @Override
   public final void onMove(PlayerMoveEvent event) {
      int flag = ConfigFlags.flag;
      int currentMode = mode;
      if (!ConfigFlags.DEFAULT_FLAGS.isEnabled()) {
         return;
      }
      Player player = event.getPlayer();
      // result starts as the permission bit (1 with the permission) and is later overwritten by
      // each sign comparison.
      int result = player.hasPermission(ConfigFlags.DEFAULT_FLAGS.permission) ? 1 : 0;
      int state = flag;
      inventoryCheck: {
         finalCheck: {
            positionZ: {
               beforePositionZ: {
                  afterPositionX: {
                     int positionStep;
                     positionX: {
                        beforePositionX: {
                           velocity: {
                              int velocityStep;
                              if (currentMode == 0) {
                                 // With flag nonzero every comparison below is skipped and result
                                 // still holds the permission bit, so only players holding the
                                 // permission go on to the inventory scan.
                                 if (state == 0) {
                                    if (result != 0) {
                                       return;
                                    }
                                    double x = player.getVelocity().getX();
                                    // Velocity is compared exactly with 0.0, so any drift,
                                    // positive or negative, makes result nonzero and the check
                                    // returns before the position tests.
                                    result = x > 0.0 ? 1 : x == 0.0 ? 0 : -1;
                                    state = flag;
                                    if (currentMode != 0) {
                                       break velocity;
                                    }
                                    if (state != 0) {
                                       velocityStep = 1;
                                    } else {
                                       state = flag;
                                       velocityStep = 0;
                                    }
                                 } else {
                                    state = flag;
                                    velocityStep = 0;
                                 }
                              } else {
                                 velocityStep = 0;
                              }
                              while (true) {
                                 if (velocityStep == 0) {
                                    if (currentMode == 0) {
                                       if (state == 0) {
                                          // Reached with result 0 only when x velocity is exactly
                                          // zero; z velocity is tested next, and a nonzero x takes
                                          // the return below.
                                          if (result == 0) {
                                             double z = player.getVelocity().getZ();
                                             result = z > 0.0 ? 1 : z == 0.0 ? 0 : -1;
                                             velocityStep = 1;
                                             continue;
                                          }
                                          return;
                                       }
                                       break beforePositionX;
                                    }
                                    positionStep = 0;
                                    break positionX;
                                 }
                                 state = flag;
                                 if (currentMode == 0) {
                                    break;
                                 }
                                 velocityStep = 0;
                              }
                           }
                           if (currentMode != 0) {
                              break afterPositionX;
                           }
                           if (state != 0) {
                              positionStep = 1;
                              break positionX;
                           }
                        }
                        state = flag;
                        positionStep = 0;
                     }
                     while (true) {
                        if (positionStep == 0) {
                           if (currentMode == 0) {
                              if (state == 0) {
                                 // Only zero horizontal velocity gets here; the y velocity is
                                 // never examined.
                                 if (result == 0) {
                                    double toX = event.getTo().getX();
                                    double fromX = event.getFrom().getX();
                                    // Example: a move from x 10.0 to x 10.3 gives result 1, which
                                    // skips the z test and goes straight to the inventory scan; an
                                    // equal x leaves result 0, so z decides.
                                    result = toX > fromX ? 1 : toX == fromX ? 0 : -1;
                                    positionStep = 1;
                                    continue;
                                 }
                                 return;
                              }
                              break beforePositionZ;
                           }
                           break positionZ;
                        }
                        state = flag;
                        if (currentMode == 0) {
                           if (currentMode == 0) {
                              break;
                           }
                           break positionZ;
                        }
                        positionStep = 0;
                     }
                  }
                  if (currentMode != 0) {
                     break positionZ;
                  }
                  if (state != 0) {
                     break finalCheck;
                  }
               }
               state = flag;
            }
            if (state == 0) {
               if (result != 0) {
                  break inventoryCheck;
               }
               double toZ = event.getTo().getZ();
               double fromZ = event.getFrom().getZ();
               // A move that changes neither x nor z, such as turning the head or jumping in
               // place, leaves result 0 and returns below.
               result = toZ > fromZ ? 1 : toZ == fromZ ? 0 : -1;
            }
         }
         if (result == 0) {
            return;
         }
      }
      InventoryView openInventory = player.getOpenInventory();
      int slot = 0;
      // Every slot of the top inventory is scanned, and both null and AIR count as empty.
      while (slot < openInventory.getTopInventory().getContents().length) {
         int step;
         if (openInventory.getTopInventory().getContents()[slot] != null
               && openInventory.getTopInventory().getContents()[slot].getType() != Material.AIR) {
            // Each occupied slot cancels the move and then closes the inventory. The loop keeps
            // reading the view fetched before closing, so later slots are still read from it, and
            // each further occupied one repeats both calls.
            event.setCancelled(true);
            step = 0;
         } else {
            step = 1;
         }
         inventoryStep: while (true) {
            if (step != 0) {
               slot++;
               // With mode and flag zero the do-while runs once, and the break moves the scan on
               // to the next slot.
               int guard = flag;
               do {
                  if (guard != 0) {
                     step = 0;
                     continue inventoryStep;
                  }
                  guard = flag;
               } while (currentMode != 0);
               if (guard != 0) {
                  return;
               }
               break;
            }
            player.closeInventory();
            step = 1;
         }
      }
   }
}

/*
 * Runs a movement check on Bukkit player events, with per-player state kept in HashMaps keyed by
 * Player. onMove does the work: when the check is enabled and the player has no bypass, it updates
 * an accumulated fall distance, then runs a hover rule and then a jump-direction rule. The hover
 * rule compares how much the fall distance grew since the last sample against a limit that rises
 * with each sample. The jump rule compares each airborne step's heading with the heading at
 * takeoff. onDamage opens a short leniency window, onTeleport resets fall and hover state, and
 * onQuit drops every entry. Alert texts come from a static table that decodeString decodes on
 * first use and caches.
 */
package anticheat2;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public final class MovementCheck2 extends CheckBase {
   // time until which a player counts as recently damaged
   private HashMap<Player, Long> damageTimes = new HashMap<Player, Long>();
   /**
    * Holds each player's accumulated downward distance and last seen Y; every move replaces the
    * entry with a new FallState instead of changing it.
    */
   private HashMap<Player, FallState> fallStates = new HashMap<Player, FallState>();
   /**
    * Scales the hover limit. With count 3 and no allowance the limit is (3 + 2.1) * 0.07841 ≈ 0.40
    * blocks of fall-distance growth per sample.
    */
   private double hoverFactor = 0.07841D;
   /**
    * Holds each player's fall distance at the last hover sample (lastDistance) and how many
    * samples have passed (count); the count restarts at 0 or 1 whenever the hover conditions stop
    * holding.
    */
   private HashMap<Player, HoverState> hoverStates = new HashMap<Player, HoverState>();
   // horizontal direction at the start of a jump
   private HashMap<Player, Double> jumpAngles = new HashMap<Player, Double>();
   // height at the start of a jump
   private HashMap<Player, Double> jumpHeights = new HashMap<Player, Double>();
   /**
    * Used only to ask whether a player is gliding, which suspends the jump-direction rule.
    */
   private GuardHandler guardHandler;
   /**
    * Raw table entries produced by the static initializer; decodeString maps each id to one slot.
    */
   private static final String[] decodedTable;
   /**
    * Same size as decodedTable and filled slot by slot as decodeString first decodes each entry.
    */
   private static final String[] decodedCache;

   // Unpacks the encrypted string table used by decodeString.
   static {
      // The first pass splits the packed text into at most two parts, and the second pass cuts
      // those parts into the twelve table entries.
      String[] packedParts = new String[2];
      int partCount = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkSize = '\u0082';
      // Starts at -1 because the loop increments before reading; on later rounds the increment
      // steps past the length character that sits before each chunk.
      int offset = -1;
      while(true) {
         offset++;
         // Takes chunkSize characters starting right after the current length character.
         char[] chunk = packed.substring(offset, offset + chunkSize).toCharArray();
         int index = 0;
         do {
            int mask;
            // XORs each character with one of seven fixed values, picked by the character's
            // position in the chunk modulo 7.
            switch(index % 7) {
            case 0:
               mask = 91;
               break;
            case 1:
               mask = 70;
               break;
            case 2:
               mask = 104;
               break;
            case 3:
               mask = 37;
               break;
            case 4:
               mask = 55;
               break;
            case 5:
               mask = 5;
               break;
            default:
               mask = 52;
            }

            chunk[index] = (char)(chunk[index] ^ mask);
            index++;
         } while(index < chunk.length);

         // More than two chunks would overflow packedParts, so the packed text must hold at most
         // two.
         packedParts[partCount++] = new String(chunk).intern();
         // Moves to the character after the chunk; reaching or passing the end stops the split.
         if((offset += chunkSize) >= packedLength) {
            break;
         }

         // This character gives the length of the next chunk and is skipped by the increment at
         // the top of the loop.
         chunkSize = packed.charAt(offset);
      }

      // Room for exactly twelve entries, matching the twelve slots that decodeString indexes.
      String[] table = new String[12];
      int tableCount = 0;
      String source = packedParts[0];
      int sourceLength = source.length();
      // The first piece of the first part has this fixed length; each later length is read from
      // the character that follows a piece.
      char pieceSize = '\f';
      int position = -1;
      // Becomes true once the walk has moved from packedParts[0] to packedParts[1], so the loop
      // ends after the second part.
      boolean lastPart = false;
      while(true) {
         position++;
         // Cuts one piece and removes its seven-value XOR mask. These mask values differ from the
         // ones used by the first pass.
         char[] piece = source.substring(position, position + pieceSize).toCharArray();
         int index = 0;
         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 109;
               break;
            case 1:
               mask = 66;
               break;
            case 2:
               mask = 7;
               break;
            case 3:
               mask = 21;
               break;
            case 4:
               mask = 14;
               break;
            case 5:
               mask = 106;
               break;
            default:
               mask = 59;
            }

            piece[index] = (char)(piece[index] ^ mask);
            index++;
         } while(index < piece.length);

         // Stores the piece as the next table entry; entries are still encoded at this point and
         // decodeString finishes them.
         table[tableCount++] = new String(piece).intern();
         // If characters remain in the current part, the next one is the length of the next piece.
         if((position += pieceSize) < sourceLength) {
            pieceSize = source.charAt(position);
            continue;
         }

         if(lastPart) {
            break;
         }

         lastPart = true;
         source = packedParts[1];
         sourceLength = source.length();
         // The second part starts with its own fixed piece length, and position is reset to -1 for
         // the same pre-increment reason as in the first pass.
         pieceSize = '\u0016';
         position = -1;
      }

      decodedTable = table;
      // Starts all null; a null slot means decodeString has not decoded that entry yet.
      decodedCache = new String[12];
   }

   /**
    * Registers under the movement config flag and takes the guard handler from a CheckRegistry
    * that is created here.
    */
   public MovementCheck2() {
      super(ConfigFlags.movement);
      this.guardHandler = (new CheckRegistry()).guardHandler;
   }

   /**
    * Keeps a running total of how far the player has dropped. The first move stores zero at the
    * current Y, and any move that does not rise adds the drop. For example, lastY 70.0 and y 68.5
    * adds 1.5. Any rise, however small, resets the total to 0. onMove needs this to run first so
    * that fallStates always holds the player.
    */
   private void updateFallDistance(PlayerMoveEvent event) {
      Player player = event.getPlayer();
      if(!this.fallStates.containsKey(player)) {
         this.fallStates.put(player, new FallState(this, 0.0F, player.getLocation().getY()));
      } else {
         double lastY = this.fallStates.get(player).lastY;
         double y;
         // Uses <= so that a level move keeps the total (adding 0) rather than resetting it.
         if((y = player.getLocation().getY()) <= lastY) {
            float distance = this.fallStates.get(player).distance;
            this.fallStates.put(player, new FallState(this, distance + (float)(lastY - y), player.getLocation().getY()));
         } else {
            this.fallStates.put(player, new FallState(this, 0.0F, player.getLocation().getY()));
         }
      }

   }

   /**
    * Applies the same fall-distance update as updateFallDistance inline and then the hover rule.
    * It returns right after recording a first sample, so the first sample is never judged.
    */
   private void checkHover(PlayerMoveEvent event) {
      Player mover = event.getPlayer();
      if(!this.fallStates.containsKey(mover)) {
         this.fallStates.put(mover, new FallState(this, 0.0F, mover.getLocation().getY()));
      } else {
         double lastY = this.fallStates.get(mover).lastY;
         double y;
         if((y = mover.getLocation().getY()) <= lastY) {
            float fallen = this.fallStates.get(mover).distance;
            this.fallStates.put(mover, new FallState(this, fallen + (float)(lastY - y), mover.getLocation().getY()));
         } else {
            this.fallStates.put(mover, new FallState(this, 0.0F, mover.getLocation().getY()));
         }
      }

      Player player;
      // Flying, burning (fire ticks above zero) or riding a vehicle skips the hover rule, and the
      // hover state is left as it was.
      if(!(player = event.getPlayer()).isFlying()) {
         boolean skipped = player.getFireTicks() > 0;
         if(!skipped) {
            skipped = player.getVehicle() != null;
         }

         if(!skipped) {
            // The value read here already includes this move's drop, because the update above has
            // just run.
            double distance = this.fallStates.get(player).distance;
            // Looks at the block at the feet and at the three blocks stacked above it.
            Material feet = player.getLocation().getBlock().getType();
            Material head = player.getLocation().getBlock().getRelative(BlockFace.UP).getType();
            Material aboveHead = player.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
            Material topBlock = player.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
            // Matches on a sign or wall sign at the feet or head, or on a lowercased material type
            // name that contains a decoded table entry.
            boolean supported = feet == Material.SIGN || feet == Material.WALL_SIGN || head == Material.SIGN || head == Material.WALL_SIGN || feet.getData().getTypeName().toLowerCase().contains(decodeString(-3851, -5223)) || head.getData().getTypeName().toLowerCase().contains(decodeString(-3851, -5223));
            if(!supported) {
               // Air at the feet, two blocks up or three blocks up also counts. The head block
               // being air does not.
               supported = feet == Material.AIR || aboveHead == Material.AIR || topBlock == Material.AIR;
            }

            if(!supported) {
               // When nothing matched, the state is reset with the current distance as the
               // baseline and a count of 1.
               this.hoverStates.put(player, new HoverState(this, distance, 1));
            } else {
               // A distance of 0 means the player rose or has just landed after a rise, so the
               // sample count restarts at 0.
               if(distance > 0.0D) {
                  if(!this.hoverStates.containsKey(player)) {
                     this.hoverStates.put(player, new HoverState(this, distance, 0));
                     return;
                  }

                  HoverState state = this.hoverStates.get(player);
                  // The growth of the accumulated fall distance since the previous sample, which
                  // is the amount compared against the limit.
                  double gained = distance - state.lastDistance;
                  double allowance = 0.0D;
                  // A hit within the last 700 ms adds 1.6 to the allowance. Expired entries are
                  // removed here, lazily, instead of in onDamage.
                  if(this.damageTimes.containsKey(player)) {
                     if(this.damageTimes.get(player) > System.currentTimeMillis()) {
                        allowance = 1.6D;
                     } else {
                        this.damageTimes.remove(player);
                     }
                  }

                  // Permission to fly adds 92.6, which lifts even a count-0 limit to (2.1 + 92.6)
                  // * 0.07841 ≈ 7.43.
                  if(player.getAllowFlight()) {
                     allowance += 92.6D;
                  }

                  // Sneaking adds 1.2. The allowances add up; for example, count 2 with both
                  // damage and sneak gives (2 + 2.1 + 1.6 + 1.2) * 0.07841 ≈ 0.54.
                  if(player.isSneaking()) {
                     allowance += 1.2D;
                  }

                  // the allowed gain grows with every tracked move
                  double limit = ((double)state.count + 2.1D + allowance) * this.hoverFactor;
                  if(gained > limit) {
                     // ChatRules decides separately whether this flag should alert and whether it
                     // should cancel, and AlertSender gets the alert flag.
                     CheckResult result = ChatRules.check(player, ConfigFlags.movement);
                     // The message joins decoded labels with the gained amount and the limit, each
                     // formatted by a DecimalFormat built from a decoded pattern.
                     AlertSender.send(new Alert(ConfigFlags.movement, player.getName(), -1, (new StringBuilder(decodeString(-3850, -16495))).append((new DecimalFormat(decodeString(-3846, 28857))).format(gained).replaceAll("", "")).append(decodeString(-3853, 28023)).append((new DecimalFormat(decodeString(-3846, 28857))).format(limit).replaceAll("", "")).append("").toString(), 1), result.shouldAlert());
                     if(result.shouldCancel()) {
                        // Teleporting the player to their own location is the cancel action. The
                        // fall distance is then set to 0 only for drops of 3 blocks or less.
                        player.teleport(player.getLocation());
                        if(distance > 3.0D) {
                           player.setFallDistance(player.getFallDistance());
                        } else {
                           player.setFallDistance(0.0F);
                        }
                     }
                  }

                  // Updates the stored state object in place, so the next sample measures growth
                  // from this one and allows one more step of hoverFactor.
                  state.lastDistance = distance;
                  ++state.count;
                  this.hoverStates.put(player, state);
               } else {
                  this.hoverStates.put(player, new HoverState(this, distance, 0));
               }
            }
         }
      }

   }

   /**
    * Applies the jump-direction rule alone, with the same thresholds as the second half of onMove.
    * A flying, gliding or dead player only has the takeoff heading cleared.
    */
   private void checkJumpDirection(PlayerMoveEvent event) {
      Player player;
      if(!(player = event.getPlayer()).isFlying() && !this.guardHandler.isGliding(player) && !player.isDead()) {
         // Takeoff means the move starts on ground and ends off it. A heading is stored only when
         // the horizontal step exceeds 0.4, and the method returns either way.
         if(Exemptions.isOnGround(event.getFrom()) && !Exemptions.isOnGround(event.getTo())) {
            double deltaX = Math.abs(event.getFrom().getX() - event.getTo().getX());
            double deltaZ = Math.abs(event.getFrom().getZ() - event.getTo().getZ());
            double moved = Math.sqrt(Math.pow(deltaX, 2.0D) + Math.pow(deltaZ, 2.0D));
            // atan2 of (from minus to) in x over z gives a heading in radians between -π and π.
            // Both headings are taken the same way, so their difference is still the true turn.
            double angle = Math.atan2(event.getFrom().getX() - event.getTo().getX(), event.getFrom().getZ() - event.getTo().getZ());
            if(moved > 0.4D) {
               this.jumpAngles.put(player, angle);
               // The takeoff height is stored with the heading and is used to end tracking after a
               // climb of more than 3 blocks.
               this.jumpHeights.put(player, event.getTo().getY());
            }
            return;
         }

         if(this.jumpAngles.containsKey(player)) {
            // Tracking ends on landing, once the player has fallen more than 2 blocks, or after
            // climbing more than 3 blocks above takeoff.
            if(Exemptions.isOnGround(player.getLocation()) || player.getFallDistance() > 2.0F || player.getLocation().getY() - this.jumpHeights.get(player) > 3.0D) {
               this.jumpAngles.remove(player);
               return;
            }

            double deltaX = Math.abs(event.getFrom().getX() - event.getTo().getX());
            double deltaZ = Math.abs(event.getFrom().getZ() - event.getTo().getZ());
            double moved = Math.sqrt(Math.pow(deltaX, 2.0D) + Math.pow(deltaZ, 2.0D));
            // A horizontal step under 0.2 ends tracking, because such a short step gives a heading
            // too unsteady to compare.
            if(moved < 0.2D) {
               this.jumpAngles.remove(player);
               return;
            }

            double angle = Math.atan2(event.getFrom().getX() - event.getTo().getX(), event.getFrom().getZ() - event.getTo().getZ());
            double startAngle = this.jumpAngles.get(player);
            double turn = angle - startAngle;
            // keep the turn within one revolution when crossing the angle boundary
            if(angle > 2.1D && startAngle < -2.1D) {
               // For example, a start of -3.0 and a current heading of 3.0 give a raw turn of 6.0.
               // Subtracting 2π here gives -0.283, which is not flagged.
               turn -= 6.283184D;
            } else if(angle < -2.1D && startAngle > 2.1D) {
               turn += 6.283184D;
            }

            // A turn of more than 2.1 radians, about 120 degrees, from the takeoff heading while
            // still airborne is flagged.
            if(Math.abs(turn) > 2.1D) {
               CheckResult result = ChatRules.check(player, ConfigFlags.movement);
               AlertSender.send(new Alert(ConfigFlags.movement, player.getName(), -1, (new StringBuilder(decodeString(-3855, 22252))).append((new DecimalFormat(decodeString(-3852, 30736))).format(Math.abs(turn)).replaceAll("", "")).append("").toString(), 1), result.shouldAlert());
               if(result.shouldCancel()) {
                  // The cancel action here is only a teleport to the current location; the fall
                  // distance is not touched.
                  player.teleport(player.getLocation());
               }
            }
         }

      } else {
         // Clears only the heading; the stored takeoff height stays until it is overwritten or the
         // player quits.
         if(this.jumpAngles.containsKey(player)) {
            this.jumpAngles.remove(player);
         }

      }
   }

   private static void readHeights(PlayerMoveEvent event) {
      event.getFrom().getY();
      event.getTo().getY();
   }

   @Override
   public final void onDamage(EntityDamageByEntityEvent event) {
      if(event.getEntity() instanceof Player) {
         Player player = (Player)event.getEntity();
         this.damageTimes.put(player, System.currentTimeMillis() + 700L);
      }
   }

   @Override
   public final void onTeleport(PlayerTeleportEvent event) {
      Player player = event.getPlayer();
      this.fallStates.put(player, new FallState(this, 0.0F, event.getTo().getY()));
      this.hoverStates.put(player, new HoverState(this, 0.0D, 0));
   }

   @Override
   public final void onQuit(PlayerQuitEvent event) {
      Player player = event.getPlayer();
      this.damageTimes.remove(player);
      this.fallStates.remove(player);
      this.hoverStates.remove(player);
      this.jumpAngles.remove(player);
      this.jumpHeights.remove(player);
   }

   @Override
   public final void onMove(PlayerMoveEvent event) {
      if(!ConfigFlags.movement.isEnabled()) {
         return;
      }

      Player player = event.getPlayer();
      // Players with the check's permission or operator status skip all tracking, so no state is
      // built up for them.
      if(player.hasPermission(ConfigFlags.movement.permission) || player.isOp()) {
         return;
      }

      readHeights(event);
      // Guarantees a fallStates entry for this player, which the distance read below relies on.
      this.updateFallDistance(event);

      // hover check
      if(!player.isFlying() && player.getFireTicks() <= 0 && player.getVehicle() == null) {
         double distance = this.fallStates.get(player).distance;
         Material feet = player.getLocation().getBlock().getType();
         Material head = player.getLocation().getBlock().getRelative(BlockFace.UP).getType();
         Material aboveHead = player.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
         Material topBlock = player.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
         // Reset case: no sign or wall sign at the feet or head, neither type name contains the
         // table entry tested, and none of the feet, two-up or three-up blocks is air.
         if(feet != Material.SIGN && feet != Material.WALL_SIGN && head != Material.SIGN && head != Material.WALL_SIGN && !feet.getData().getTypeName().toLowerCase().contains(decodeString(-3845, -5159)) && !head.getData().getTypeName().toLowerCase().contains(decodeString(-3851, -5223)) && feet != Material.AIR && aboveHead != Material.AIR && topBlock != Material.AIR) {
            // Same reset as in checkHover: the current distance becomes the baseline and the count
            // is 1.
            this.hoverStates.put(player, new HoverState(this, distance, 1));
         } else if(distance > 0.0D) {
            // The first sample after a reset only records the baseline and is never judged.
            if(!this.hoverStates.containsKey(player)) {
               this.hoverStates.put(player, new HoverState(this, distance, 0));
            } else {
               HoverState state = this.hoverStates.get(player);
               double gained = distance - state.lastDistance;
               double allowance = 0.0D;
               if(this.damageTimes.containsKey(player)) {
                  // Same 700 ms damage window as in checkHover; stale entries are removed on this
                  // read.
                  if(this.damageTimes.get(player) > System.currentTimeMillis()) {
                     allowance = 1.6D;
                  } else {
                     this.damageTimes.remove(player);
                  }
               }

               if(player.getAllowFlight()) {
                  allowance += 92.6D;
               }

               if(player.isSneaking()) {
                  allowance += 1.2D;
               }

               // Same formula as in checkHover: each judged sample raises the allowed growth by
               // 0.07841, so slow steady growth passes over time.
               double limit = ((double)state.count + 2.1D + allowance) * this.hoverFactor;
               if(gained > limit) {
                  CheckResult result = ChatRules.check(player, ConfigFlags.movement);
                  // Builds the alert from decoded labels and the formatted gained amount and
                  // limit, then passes it to AlertSender with the ChatRules alert decision.
                  AlertSender.send(new Alert(ConfigFlags.movement, player.getName(), -1, (new StringBuilder(decodeString(-3849, 15973))).append((new DecimalFormat(decodeString(-3856, -22749))).format(gained).replaceAll("", "")).append(decodeString(-3854, 16928)).append((new DecimalFormat(decodeString(-3846, 28857))).format(limit).replaceAll("", "")).append("").toString(), 1), result.shouldAlert());
                  if(result.shouldCancel()) {
                     // The cancel action is the same self-teleport as in checkHover, with the fall
                     // distance set to 0 only for drops of 3 or less.
                     player.teleport(player.getLocation());
                     if(distance > 3.0D) {
                        player.setFallDistance(player.getFallDistance());
                     } else {
                        player.setFallDistance(0.0F);
                     }
                  }
               }

               // Changes the stored state in place and puts it back, carrying the baseline and the
               // larger count into the next move.
               state.lastDistance = distance;
               ++state.count;
               this.hoverStates.put(player, state);
            }
         } else {
            // Not falling, so the hover count restarts at 0 with the current distance as the
            // baseline.
            this.hoverStates.put(player, new HoverState(this, distance, 0));
         }
      }

      // jump direction check
      if(player.isFlying() || this.guardHandler.isGliding(player) || player.isDead()) {
         if(this.jumpAngles.containsKey(player)) {
            this.jumpAngles.remove(player);
         }
         return;
      }

      // Takeoff: the heading and height are stored only for a horizontal step over 0.4. The move
      // returns either way, so a takeoff step is never judged against itself.
      if(Exemptions.isOnGround(event.getFrom()) && !Exemptions.isOnGround(event.getTo())) {
         double deltaX = Math.abs(event.getFrom().getX() - event.getTo().getX());
         double deltaZ = Math.abs(event.getFrom().getZ() - event.getTo().getZ());
         double moved = Math.sqrt(Math.pow(deltaX, 2.0D) + Math.pow(deltaZ, 2.0D));
         double angle = Math.atan2(event.getFrom().getX() - event.getTo().getX(), event.getFrom().getZ() - event.getTo().getZ());
         if(moved > 0.4D) {
            this.jumpAngles.put(player, angle);
            this.jumpHeights.put(player, event.getTo().getY());
         }
         return;
      }

      // No takeoff heading is stored, so there is nothing to compare this move with.
      if(!this.jumpAngles.containsKey(player)) {
         return;
      }

      // Landing, falling more than 2 blocks or climbing more than 3 above takeoff ends tracking
      // for this jump.
      if(Exemptions.isOnGround(player.getLocation()) || player.getFallDistance() > 2.0F || player.getLocation().getY() - this.jumpHeights.get(player) > 3.0D) {
         this.jumpAngles.remove(player);
         return;
      }

      double deltaX = Math.abs(event.getFrom().getX() - event.getTo().getX());
      double deltaZ = Math.abs(event.getFrom().getZ() - event.getTo().getZ());
      double moved = Math.sqrt(Math.pow(deltaX, 2.0D) + Math.pow(deltaZ, 2.0D));
      // A step under 0.2 ends tracking instead of comparing a short, unsteady heading.
      if(moved < 0.2D) {
         this.jumpAngles.remove(player);
         return;
      }

      double angle = Math.atan2(event.getFrom().getX() - event.getTo().getX(), event.getFrom().getZ() - event.getTo().getZ());
      double startAngle = this.jumpAngles.get(player);
      // Both headings come from the same atan2(from-to) form, so the raw difference lies between
      // -2π and 2π before the wrap below.
      double turn = angle - startAngle;
      // Crossing the ±π seam makes the raw difference close to ±2π, so 2π is added or subtracted
      // to get the short turn.
      if(angle > 2.1D && startAngle < -2.1D) {
         turn -= 6.283184D;
      } else if(angle < -2.1D && startAngle > 2.1D) {
         turn += 6.283184D;
      }

      // More than 2.1 radians of turn while still airborne is flagged, and the alert carries the
      // absolute turn formatted by a decoded pattern.
      if(Math.abs(turn) > 2.1D) {
         CheckResult result = ChatRules.check(player, ConfigFlags.movement);
         AlertSender.send(new Alert(ConfigFlags.movement, player.getName(), -1, (new StringBuilder(decodeString(-3848, -17028))).append((new DecimalFormat(decodeString(-3847, 17141))).format(Math.abs(turn)).replaceAll("", "")).append("").toString(), 1), result.shouldAlert());
         if(result.shouldCancel()) {
            // The cancel action is a teleport to the current location; the heading stays stored,
            // so later airborne steps are still compared with the takeoff.
            player.teleport(player.getLocation());
         }
      }
   }

   // Decrypts an entry of the string table on first use and caches it.
   private static String decodeString(int id, int seed) {
      // With a nonzero control flag, the method returns the cached slot as it is, which is null if
      // the slot was never decoded.
      int flag = CheckBase.controlFlag;
      // Maps the id onto a table slot. For example, -3851 is 0xFFFFF0F5; XOR with 0xFFFFF0F2 gives
      // 7, so it reads slot 7. The ids used in this class fall in slots 0 to 11.
      int index = (id ^ 0xfffff0f2) & 0xffff;
      String value = decodedCache[index];
      if(flag == 0) {
         // Decoding happens only once per slot; later calls go straight to the cached string.
         if(value == null) {
            value = decodedTable[index];
            char[] chars = value.toCharArray();
            // The first character's low byte picks a base key through the lookup switch below.
            // Values the switch does not list, such as 255, take the default.
            int key = chars[0] & 255;
            switch(key) {
            case 0:
               key = 98;
               break;
            case 1:
               key = 255;
               break;
            case 2:
               key = 36;
               break;
            case 3:
               key = 127;
               break;
            case 4:
               key = 110;
               break;
            case 5:
               key = 63;
               break;
            case 6:
               key = 172;
               break;
            case 7:
               key = 23;
               break;
            case 8:
               key = 229;
               break;
            case 9:
               key = 8;
               break;
            case 10:
               key = 164;
               break;
            case 11:
               key = 186;
               break;
            case 12:
               key = 90;
               break;
            case 13:
               key = 6;
               break;
            case 14:
               key = 154;
               break;
            case 15:
               key = 232;
               break;
            case 16:
               key = 120;
               break;
            case 17:
               key = 175;
               break;
            case 18:
               key = 193;
               break;
            case 19:
               key = 11;
               break;
            case 20:
               key = 87;
               break;
            case 21:
               key = 166;
               break;
            case 22:
               key = 91;
               break;
            case 23:
               key = 109;
               break;
            case 24:
               key = 84;
               break;
            case 25:
               key = 59;
               break;
            case 26:
               key = 82;
               break;
            case 27:
               key = 123;
               break;
            case 28:
               key = 209;
               break;
            case 29:
               key = 66;
               break;
            case 30:
               key = 211;
               break;
            case 31:
               key = 170;
               break;
            case 32:
               key = 179;
               break;
            case 33:
               key = 26;
               break;
            case 34:
               key = 92;
               break;
            case 35:
               key = 190;
               break;
            case 36:
               key = 150;
               break;
            case 37:
               key = 223;
               break;
            case 38:
               key = 132;
               break;
            case 39:
               key = 69;
               break;
            case 40:
               key = 93;
               break;
            case 41:
               key = 238;
               break;
            case 42:
               key = 160;
               break;
            case 43:
               key = 116;
               break;
            case 44:
               key = 0;
               break;
            case 45:
               key = 10;
               break;
            case 46:
               key = 185;
               break;
            case 47:
               key = 126;
               break;
            case 48:
               key = 173;
               break;
            case 49:
               key = 34;
               break;
            case 50:
               key = 214;
               break;
            case 51:
               key = 210;
               break;
            case 52:
               key = 99;
               break;
            case 53:
               key = 252;
               break;
            case 54:
               key = 115;
               break;
            case 55:
               key = 187;
               break;
            case 56:
               key = 230;
               break;
            case 57:
               key = 213;
               break;
            case 58:
               key = 224;
               break;
            case 59:
               key = 233;
               break;
            case 60:
               key = 207;
               break;
            case 61:
               key = 129;
               break;
            case 62:
               key = 27;
               break;
            case 63:
               key = 146;
               break;
            case 64:
               key = 192;
               break;
            case 65:
               key = 142;
               break;
            case 66:
               key = 83;
               break;
            case 67:
               key = 44;
               break;
            case 68:
               key = 38;
               break;
            case 69:
               key = 182;
               break;
            case 70:
               key = 235;
               break;
            case 71:
               key = 35;
               break;
            case 72:
               key = 68;
               break;
            case 73:
               key = 162;
               break;
            case 74:
               key = 58;
               break;
            case 75:
               key = 169;
               break;
            case 76:
               key = 14;
               break;
            case 77:
               key = 81;
               break;
            case 78:
               key = 86;
               break;
            case 79:
               key = 114;
               break;
            case 80:
               key = 158;
               break;
            case 81:
               key = 134;
               break;
            case 82:
               key = 198;
               break;
            case 83:
               key = 178;
               break;
            case 84:
               key = 231;
               break;
            case 85:
               key = 118;
               break;
            case 86:
               key = 163;
               break;
            case 87:
               key = 137;
               break;
            case 88:
               key = 253;
               break;
            case 89:
               key = 153;
               break;
            case 90:
               key = 130;
               break;
            case 91:
               key = 226;
               break;
            case 92:
               key = 250;
               break;
            case 93:
               key = 251;
               break;
            case 94:
               key = 240;
               break;
            case 95:
               key = 9;
               break;
            case 96:
               key = 219;
               break;
            case 97:
               key = 189;
               break;
            case 98:
               key = 139;
               break;
            case 99:
               key = 70;
               break;
            case 100:
               key = 194;
               break;
            case 101:
               key = 242;
               break;
            case 102:
               key = 20;
               break;
            case 103:
               key = 203;
               break;
            case 104:
               key = 32;
               break;
            case 105:
               key = 191;
               break;
            case 106:
               key = 77;
               break;
            case 107:
               key = 206;
               break;
            case 108:
               key = 157;
               break;
            case 109:
               key = 159;
               break;
            case 110:
               key = 95;
               break;
            case 111:
               key = 204;
               break;
            case 112:
               key = 249;
               break;
            case 113:
               key = 54;
               break;
            case 114:
               key = 247;
               break;
            case 115:
               key = 1;
               break;
            case 116:
               key = 168;
               break;
            case 117:
               key = 205;
               break;
            case 118:
               key = 135;
               break;
            case 119:
               key = 24;
               break;
            case 120:
               key = 119;
               break;
            case 121:
               key = 96;
               break;
            case 122:
               key = 131;
               break;
            case 123:
               key = 236;
               break;
            case 124:
               key = 195;
               break;
            case 125:
               key = 122;
               break;
            case 126:
               key = 72;
               break;
            case 127:
               key = 199;
               break;
            case 128:
               key = 111;
               break;
            case 129:
               key = 73;
               break;
            case 130:
               key = 2;
               break;
            case 131:
               key = 248;
               break;
            case 132:
               key = 85;
               break;
            case 133:
               key = 22;
               break;
            case 134:
               key = 202;
               break;
            case 135:
               key = 79;
               break;
            case 136:
               key = 80;
               break;
            case 137:
               key = 7;
               break;
            case 138:
               key = 43;
               break;
            case 139:
               key = 74;
               break;
            case 140:
               key = 239;
               break;
            case 141:
               key = 103;
               break;
            case 142:
               key = 148;
               break;
            case 143:
               key = 13;
               break;
            case 144:
               key = 56;
               break;
            case 145:
               key = 217;
               break;
            case 146:
               key = 105;
               break;
            case 147:
               key = 228;
               break;
            case 148:
               key = 28;
               break;
            case 149:
               key = 176;
               break;
            case 150:
               key = 227;
               break;
            case 151:
               key = 40;
               break;
            case 152:
               key = 222;
               break;
            case 153:
               key = 167;
               break;
            case 154:
               key = 200;
               break;
            case 155:
               key = 141;
               break;
            case 156:
               key = 138;
               break;
            case 157:
               key = 76;
               break;
            case 158:
               key = 180;
               break;
            case 159:
               key = 89;
               break;
            case 160:
               key = 61;
               break;
            case 161:
               key = 51;
               break;
            case 162:
               key = 48;
               break;
            case 163:
               key = 49;
               break;
            case 164:
               key = 254;
               break;
            case 165:
               key = 149;
               break;
            case 166:
               key = 133;
               break;
            case 167:
               key = 181;
               break;
            case 168:
               key = 17;
               break;
            case 169:
               key = 41;
               break;
            case 170:
               key = 97;
               break;
            case 171:
               key = 29;
               break;
            case 172:
               key = 212;
               break;
            case 173:
               key = 100;
               break;
            case 174:
               key = 117;
               break;
            case 175:
               key = 155;
               break;
            case 176:
               key = 221;
               break;
            case 177:
               key = 52;
               break;
            case 178:
               key = 45;
               break;
            case 179:
               key = 152;
               break;
            case 180:
               key = 174;
               break;
            case 181:
               key = 78;
               break;
            case 182:
               key = 197;
               break;
            case 183:
               key = 183;
               break;
            case 184:
               key = 94;
               break;
            case 185:
               key = 60;
               break;
            case 186:
               key = 104;
               break;
            case 187:
               key = 243;
               break;
            case 188:
               key = 75;
               break;
            case 189:
               key = 143;
               break;
            case 190:
               key = 216;
               break;
            case 191:
               key = 165;
               break;
            case 192:
               key = 102;
               break;
            case 193:
               key = 215;
               break;
            case 194:
               key = 171;
               break;
            case 195:
               key = 244;
               break;
            case 196:
               key = 53;
               break;
            case 197:
               key = 112;
               break;
            case 198:
               key = 30;
               break;
            case 199:
               key = 147;
               break;
            case 200:
               key = 196;
               break;
            case 201:
               key = 151;
               break;
            case 202:
               key = 144;
               break;
            case 203:
               key = 88;
               break;
            case 204:
               key = 25;
               break;
            case 205:
               key = 15;
               break;
            case 206:
               key = 62;
               break;
            case 207:
               key = 125;
               break;
            case 208:
               key = 225;
               break;
            case 209:
               key = 201;
               break;
            case 210:
               key = 4;
               break;
            case 211:
               key = 55;
               break;
            case 212:
               key = 246;
               break;
            case 213:
               key = 33;
               break;
            case 214:
               key = 113;
               break;
            case 215:
               key = 245;
               break;
            case 216:
               key = 31;
               break;
            case 217:
               key = 21;
               break;
            case 218:
               key = 156;
               break;
            case 219:
               key = 46;
               break;
            case 220:
               key = 124;
               break;
            case 221:
               key = 57;
               break;
            case 222:
               key = 145;
               break;
            case 223:
               key = 65;
               break;
            case 224:
               key = 108;
               break;
            case 225:
               key = 208;
               break;
            case 226:
               key = 234;
               break;
            case 227:
               key = 188;
               break;
            case 228:
               key = 71;
               break;
            case 229:
               key = 101;
               break;
            case 230:
               key = 161;
               break;
            case 231:
               key = 50;
               break;
            case 232:
               key = 39;
               break;
            case 233:
               key = 107;
               break;
            case 234:
               key = 241;
               break;
            case 235:
               key = 237;
               break;
            case 236:
               key = 18;
               break;
            case 237:
               key = 37;
               break;
            case 238:
               key = 19;
               break;
            case 239:
               key = 220;
               break;
            case 240:
               key = 3;
               break;
            case 241:
               key = 42;
               break;
            case 242:
               key = 12;
               break;
            case 243:
               key = 218;
               break;
            case 244:
               key = 5;
               break;
            case 245:
               key = 128;
               break;
            case 246:
               key = 177;
               break;
            case 247:
               key = 106;
               break;
            case 248:
               key = 47;
               break;
            case 249:
               key = 121;
               break;
            case 250:
               key = 64;
               break;
            case 251:
               key = 136;
               break;
            case 252:
               key = 184;
               break;
            case 253:
               key = 67;
               break;
            case 254:
               key = 16;
               break;
            default:
               key = 140;
            }

            // The even-position key is the seed's low byte minus the base key, wrapped into
            // 0..255. For seed -5223 (0xEB99) the low byte is 153, so a base key of 200 would give
            // 153 - 200 + 256 = 209.
            int evenKey = (seed & 255) - key;
            if(evenKey < 0) {
               evenKey += 256;
            }

            // The odd-position key is the seed's second byte minus the base key, wrapped the same
            // way. For 0xEB99 that byte is 235.
            int oddKey = ((seed & '\uffff') >>> 8) - key;
            if(oddKey < 0) {
               oddKey += 256;
            }

            // Even and odd positions use separate keys that change with each character, so the
            // same character can come out differently at different positions. The first character
            // is decoded too, even though it also chose the base key.
            for(int position = 0; position < chars.length; ++position) {
               if(position % 2 == 0) {
                  chars[position] = (char)(chars[position] ^ evenKey);
                  // After each XOR the 8-bit key is rotated right by 3 and mixed with the
                  // character just decoded, so each character depends on all earlier ones at the
                  // same parity.
                  evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
               } else {
                  chars[position] = (char)(chars[position] ^ oddKey);
                  oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
               }
            }

            // Interned and cached, so later calls with the same id return the same String
            // instance.
            decodedCache[index] = (new String(chars)).intern();
         }

         value = decodedCache[index];
      }

      return value;
   }
}

/*
 * Flags players whose summed downward movement grows faster between moves than an allowance that
 * rises with each consecutive descending move. Every move first updates a per-player record of
 * last height and descent summed since the last upward step. A second per-player record then
 * compares the descent gained since the previous move against (descending moves so far + 1.6 +
 * bonuses) × hoverFactor. Damage opens a short window that raises the allowance, and teleports
 * reset both records. On a violation, ViolationHandler decides whether to alert and cancel, a
 * notice goes through SessionManager, and cancelling teleports the player to where they stand.
 */
package anticheat;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public final class FlightCheck extends Check {

    /**
     * Maps each damaged Player to a Long expiry time in epoch milliseconds, 700 ms after the hit;
     * an entry is dropped once a later check finds it expired.
     */
    private HashMap lastHitTimes;
    /**
     * Maps each Player to a LocationUtil whose y is the last seen height and whose yaw holds
     * descent summed since the player last moved up, so it is zero or positive.
     */
    private HashMap fallStates;
    /**
     * Multiplier that turns the allowance units into blocks of descent per move.
     */
    private double hoverFactor;
    /**
     * Maps each Player to an AngleMath whose angle is the summed descent at the previous check and
     * whose count is the number of descending moves checked since the last reset.
     */
    private HashMap hoverStates;
    /**
     * Filled once by the static block; entries are used as block-name filters, message parts and
     * DecimalFormat patterns.
     */
    private static final String[] messages;

    // decodes the message table: chunks of each source string, XORed with a 7-step key
    static {
        String[] decoded = new String[8];
        int strIdx = 0;
        String str = "";
        int l = str.length();
        int off = 22;
        int pos = -1;
        int pattern = -1;
        while (true) {
            pos++;
            // Takes the next chunk of off characters; the character just after each chunk gives
            // the next chunk's length.
            char chars[] = str.substring(pos, pos + off).toCharArray();
            int idx = 0;
            do {
                int key;
                switch (idx % 7) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 100;
                    break;
                case 4:
                    key = 84;
                    break;
                case 5:
                    key = 126;
                    break;
                default:
                    key = 28;
                    break;
                }
                chars[idx] = (char) (chars[idx] ^ key);
                idx++;
            } while (idx < chars.length);
            decoded[strIdx++] = new String(chars).intern();
            pos += off;
            if (pos < l) {
                off = str.charAt(pos);
                continue;
            }
            if (pattern == 0) {
                break;
            }
            // Second pass over another source string, starting with a chunk length of 7; the
            // pattern flag makes the loop stop after this pass.
            str = "";
            l = str.length();
            off = 7;
            pos = -1;
            pattern = 0;
        }
        messages = decoded;
    }

    public FlightCheck() {
        super(Settings.flightSettings);
        lastHitTimes = new HashMap();
        fallStates = new HashMap();
        hoverFactor = 0.07841;
        hoverStates = new HashMap();
    }

    /**
     * Keeps the descent record current. Example: record y 70.0 and descent 0.5, player now at
     * 69.2, so descent becomes 1.3 at y 69.2; if the player rises to 70.4 instead, descent resets
     * to 0.
     */
    private void updateHeight(PlayerMoveEvent event) {
        Player p = event.getPlayer();
        // A player without a record gets one at the current height and zero descent, so the first
        // move never adds descent.
        if (!fallStates.containsKey(p)) {
            fallStates.put(p, new LocationUtil(this, 0.0F, p.getLocation().getY()));
            return;
        }
        double from = ((LocationUtil) fallStates.get(p)).y;
        double to = p.getLocation().getY();
        if (to > from) {
            fallStates.put(p, new LocationUtil(this, 0.0F, p.getLocation().getY()));
            return;
        } else {
            float yaw = ((LocationUtil) fallStates.get(p)).yaw;
            fallStates.put(p, new LocationUtil(this, yaw + (float) (from - to), p.getLocation().getY()));
            return;
        }
    }

    /**
     * Runs the same descent update and hover comparison as onMove, but checks both block names
     * against the same message entry and builds its notice from other entries.
     */
    private void checkFlight(PlayerMoveEvent event) {
        Player p = event.getPlayer();
        if (!fallStates.containsKey(p)) {
            fallStates.put(p, new LocationUtil(this, 0.0F, p.getLocation().getY()));
        } else {
            double from = ((LocationUtil) fallStates.get(p)).y;
            double to = p.getLocation().getY();
            if (to > from) {
                fallStates.put(p, new LocationUtil(this, 0.0F, p.getLocation().getY()));
            } else {
                float yaw = ((LocationUtil) fallStates.get(p)).yaw;
                fallStates.put(p, new LocationUtil(this, yaw + (float) (from - to), p.getLocation().getY()));
            }
        }
        Player player = event.getPlayer();
        // The descent record is updated before this early return, so flying, burning or riding
        // still moves the tracked height along.
        if (player.isFlying() || player.getFireTicks() > 0 || player.getVehicle() != null) {
            return;
        }
        double fallDistance = ((LocationUtil) fallStates.get(player)).yaw;
        Material feet = player.getLocation().getBlock().getType();
        Material head = player.getLocation().getBlock().getRelative(BlockFace.UP).getType();
        Material aboveHead = player.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
        Material topBlock = player.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
        // When neither the feet nor head block is a sign or has a filtered name, and the feet
        // block and the blocks two and three above are all non-air, the hover state restarts with
        // count 1 and no check is made.
        if (feet != Material.SIGN && feet != Material.WALL_SIGN && head != Material.SIGN && head != Material.WALL_SIGN
                && !feet.getData().getTypeName().toLowerCase().contains(messages[5])
                && !head.getData().getTypeName().toLowerCase().contains(messages[5])
                && feet != Material.AIR && aboveHead != Material.AIR && topBlock != Material.AIR) {
            hoverStates.put(player, new AngleMath(this, fallDistance, 1));
            return;
        }
        if (fallDistance > 0.0D) {
            if (!hoverStates.containsKey(player)) {
                hoverStates.put(player, new AngleMath(this, fallDistance, 0));
                return;
            }
            AngleMath state = (AngleMath) hoverStates.get(player);
            double gained = fallDistance - state.angle;
            double limit = 0.0D;
            // A hit within the last 700 ms adds 1.6; an expired entry is removed here instead of
            // in onDamage.
            if (lastHitTimes.containsKey(player)) {
                long lastHit = (Long) lastHitTimes.get(player);
                if (lastHit > System.currentTimeMillis())
                    limit += 1.6D;
                else
                    lastHitTimes.remove(player);
            }
            if (player.getAllowFlight())
                limit += 92.6D;
            if (player.isSneaking())
                limit += 1.2D;
            // Example: count 3 with no bonuses gives (3 + 1.6) × 0.07841 ≈ 0.361 blocks; a recent
            // hit with count 0 gives 3.2 × 0.07841 ≈ 0.251.
            limit = ((double) state.count + 1.6D + limit) * hoverFactor;
            if (gained > limit) {
                VersionChecker result = ViolationHandler.check(player,  Settings.flightSettings);
                SessionManager.notifyWithCooldown(new MessageContext( Settings.flightSettings, player.getName(), -1, (new StringBuilder(messages[2])).append((new DecimalFormat(messages[6])).format(gained).replaceAll("", "")).append(messages[3]).append((new DecimalFormat(messages[6])).format(limit).replaceAll("", "")).append("").toString(), 1), result.shouldAlert());
                // Cancelling sends the player to their current location; more than 3 blocks of
                // summed descent leaves the fall distance as it is, otherwise it is cleared to 0.
                if (result.shouldCancel()) {
                    player.teleport(player.getLocation());
                    if (fallDistance > 3D)
                        player.setFallDistance(player.getFallDistance());
                    else
                        player.setFallDistance(0.0F);
                }
            }
            // The state is updated whether or not a violation was found, so each descending move
            // raises the next allowance by one hoverFactor.
            state.angle = fallDistance;
            state.count++;
            hoverStates.put(player, state);
        } else {
            // Zero summed descent means the player just rose or has not moved down, so the hover
            // state restarts at count 0.
            hoverStates.put(player, new AngleMath(this, fallDistance, 0));
        }
    }

    private static void readHeights(PlayerMoveEvent event) {
        double from = event.getFrom().getY();
        double to = event.getTo().getY();
    }

    /**
     * Any entity damaging a player opens the 700 ms window that adds 1.6 to that player's
     * allowance.
     */
    @Override
    public final void onDamage(EntityDamageByEntityEvent event) {
        if (event.getEntity() instanceof Player) {
            Player damaged = (Player) event.getEntity();
            lastHitTimes.put(damaged, System.currentTimeMillis() + 700L);
        }
    }

    /**
     * Restarts both records at the destination height so the jump in position is not counted as
     * descent or gained descent.
     */
    @Override
    public final void onTeleport(PlayerTeleportEvent event) {
        Player player = event.getPlayer();
        fallStates.put(player, new LocationUtil(this, 0.0F, event.getTo().getY()));
        hoverStates.put(player, new AngleMath(this, 0.0D, 0));
    }

    /**
     * Players holding the check's permission and operators are skipped entirely, as is everyone
     * while the check is inactive.
     */
    @Override
    public final void onMove(PlayerMoveEvent event) {
        if (!Settings.flightSettings.isActive())
            return;
        if (!event.getPlayer().hasPermission(Settings.flightSettings.permission) && !event.getPlayer().isOp()) {
            readHeights(event);
            // Runs before the flying, fire and vehicle exits so the height record follows the
            // player in every case.
            updateHeight(event);
            Player player = event.getPlayer();
            if (player.isFlying())
                return;
            if (player.getFireTicks() > 0 || player.getVehicle() != null) {
                return;
            }
            // The yaw field of the descent record carries the summed descent and widens to a
            // double here.
            double fallDistance = ((LocationUtil) fallStates.get(player)).yaw;
            Material feet = player.getLocation().getBlock().getType();
            Material head = player.getLocation().getBlock().getRelative(BlockFace.UP).getType();
            Material aboveHead = player.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
            Material topBlock = player.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
            if (feet != Material.SIGN && feet != Material.WALL_SIGN && head != Material.SIGN && head != Material.WALL_SIGN
                    && !feet.getData().getTypeName().toLowerCase().contains(messages[4])
                    && !head.getData().getTypeName().toLowerCase().contains(messages[5])
                    && feet != Material.AIR && aboveHead != Material.AIR && topBlock != Material.AIR) {
                hoverStates.put(player, new AngleMath(this, fallDistance, 1));
                return;
            }
            // Only a positive summed descent is compared; the first descending move with no hover
            // state just stores a baseline.
            if (fallDistance > 0.0D) {
                if (!hoverStates.containsKey(player)) {
                    hoverStates.put(player, new AngleMath(this, fallDistance, 0));
                    return;
                }
                AngleMath state = (AngleMath) hoverStates.get(player);
                // The gained descent is the difference between this move's summed descent and the
                // one stored at the previous check. Example: 1.3 now and 0.9 stored gives 0.4,
                // which exceeds the 0.361 allowance for count 3.
                double gained = fallDistance - state.angle;
                double limit = 0.0D;
                if (lastHitTimes.containsKey(player)) {
                    long lastHit = (Long) lastHitTimes.get(player);
                    if (lastHit > System.currentTimeMillis())
                        limit += 1.6D;
                    else
                        lastHitTimes.remove(player);
                }
                // Players allowed to fly get 92.6 extra units, about 7.3 blocks per move, and
                // sneaking adds 1.2.
                if (player.getAllowFlight())
                    limit += 92.6D;
                if (player.isSneaking())
                    limit += 1.2D;
                limit = ((double) state.count + 1.6D + limit) * hoverFactor;
                if (gained > limit) {
                    // The handler's result decides both whether the notice is shown as an alert
                    // and whether the move is cancelled.
                    VersionChecker result = ViolationHandler.check(player,  Settings.flightSettings);
                    // The notice text joins message entries with the gained descent and the
                    // allowance, each formatted through a DecimalFormat pattern from the table.
                    SessionManager.notifyWithCooldown(new MessageContext( Settings.flightSettings, player.getName(), -1, (new StringBuilder(messages[0])).append((new DecimalFormat(messages[1])).format(gained).replaceAll("", "")).append(messages[7]).append((new DecimalFormat(messages[6])).format(limit).replaceAll("", "")).append("").toString(), 1), result.shouldAlert());
                    if (result.shouldCancel()) {
                        player.teleport(player.getLocation());
                        if (fallDistance > 3D)
                            player.setFallDistance(player.getFallDistance());
                        else
                            player.setFallDistance(0.0F);
                    }
                }
                state.angle = fallDistance;
                state.count++;
                hoverStates.put(player, state);
            } else {
                // Replaces the state with count 0 so the allowance shrinks back once descent
                // stops.
                hoverStates.put(player, new AngleMath(this, fallDistance, 0));
            }
        }
    }
}

/*
 * Flags players whose accumulated descent grows faster from one move to the next than a limit that
 * rises with each move they spend airborne. Each move updates a per-player fall state of summed
 * drop and last Y, then compares the growth against an air record of the last checked value and a
 * tick count. Damage and teleport events feed the check through a timed allowance and a one-move
 * exemption. A flagged move goes to ViolationHandler, which decides whether staff are alerted and
 * whether the move is undone.
 */
package app.notify;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public final class MovementCheck extends Check {

    /**
     * Player to a System.currentTimeMillis deadline, set by onDamage; an expired entry is removed
     * only when a later check reads it.
     */
    private HashMap invulnerableUntil;
    /**
     * Players with a pending teleport mark; onTeleport adds each player at most once.
     */
    private ArrayList teleported;
    private double speedFactor;
    /**
     * Per player Geometry holding the summed downward travel and the Y seen on the previous move.
     */
    private HashMap fallStates;
    /**
     * Per player AirRecord holding the fall value checked last time and how many checked moves
     * have passed since it was seeded.
     */
    private HashMap airRecords;

    public MovementCheck() {
        super(Flags.MOVEMENT);
        invulnerableUntil = new HashMap();
        teleported = new ArrayList();
        fallStates = new HashMap();
        speedFactor = 0.07841D;
        airRecords = new HashMap();
    }

    /**
     * Adds lastY minus the current Y to the running fall while the player stays level or drops,
     * and resets it to zero on any rise; e.g. fallen 0.3 with lastY 70.0 and Y 69.5 gives 0.8.
     */
    private void trackFall(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if(!fallStates.containsKey(player)) {
            fallStates.put(player, new Geometry(this, 0.0F, player.getLocation().getY()));
            return;
        }
        double lastY = ((Geometry)fallStates.get(player)).lastY;
        double y = player.getLocation().getY();
        if(y <= lastY) {
            float fallen = ((Geometry)fallStates.get(player)).fallDistance;
            fallStates.put(player, new Geometry(this, fallen + (float)(lastY - y), player.getLocation().getY()));
            return;
        } else {
            fallStates.put(player, new Geometry(this, 0.0F, player.getLocation().getY()));
            return;
        }
    }

    /**
     * Runs the same steps as onMove, but reads different string table entries and clears a
     * teleport mark only when the move would otherwise be flagged.
     */
    private void checkMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if(!fallStates.containsKey(player)) {
            fallStates.put(player, new Geometry(this, 0.0F, player.getLocation().getY()));
        } else {
            double lastY = ((Geometry)fallStates.get(player)).lastY;
            double y = player.getLocation().getY();
            if(y <= lastY) {
                float fallen = ((Geometry)fallStates.get(player)).fallDistance;
                fallStates.put(player, new Geometry(this, fallen + (float)(lastY - y), player.getLocation().getY()));
            } else {
                fallStates.put(player, new Geometry(this, 0.0F, player.getLocation().getY()));
            }
        }
        // Flying, burning or riding players skip the check, but their fall state was already
        // updated above, so tracking stays current.
        if(player.isFlying() || player.getFireTicks() > 0 || player.getVehicle() != null)
            return;
        double fallDistance = ((Geometry)fallStates.get(player)).fallDistance;
        Material feet = player.getLocation().getBlock().getType();
        Material head = player.getLocation().getBlock().getRelative(BlockFace.UP).getType();
        Material aboveHead = player.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
        Material topBlock = player.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
        // When every listed condition holds, the air record restarts with airTicks 1 and no check
        // is made.
        if(feet != Material.SIGN && feet != Material.WALL_SIGN && head != Material.SIGN && head != Material.WALL_SIGN && !(feet.getData().getTypeName().toLowerCase().contains(strings[2])) && !(head.getData().getTypeName().toLowerCase().contains(strings[4])) && feet != Material.AIR && aboveHead != Material.AIR && topBlock != Material.AIR) {
            airRecords.put(player, new AirRecord(this, fallDistance, 1));
            return;
        }
        // Written as a negation, so a zero fall, and also NaN, reseeds the record with airTicks 0.
        if(!(fallDistance > 0.0D)) {
            airRecords.put(player, new AirRecord(this, fallDistance, 0));
            return;
        }
        // The first airborne move only seeds the record, because gained needs a previous value.
        if(!airRecords.containsKey(player)) {
            airRecords.put(player, new AirRecord(this, fallDistance, 0));
            return;
        }
        AirRecord record = (AirRecord)airRecords.get(player);
        // Growth of the summed fall since the last checked move, not the distance covered by this
        // single move.
        double gained = fallDistance - record.lastHeight;
        double allowance = 0.0D;
        // Adds 1.6 while the 700 ms window from onDamage is open; an expired deadline is dropped
        // here.
        if(invulnerableUntil.containsKey(player)) {
            if((Long)invulnerableUntil.get(player) > System.currentTimeMillis())
                allowance += 1.6D;
            else
                invulnerableUntil.remove(player);
        }
        if(player.getAllowFlight())
            allowance += 92.6D;
        if(player.isSneaking())
            allowance += 1.2D;
        // With airTicks 3 and no allowance, the limit is (3 + 1.6) × 0.07841 = 0.360686, so a gain
        // of 0.37 is flagged.
        double limit = (record.airTicks + 1.6D + allowance) * speedFactor;
        if(gained > limit)
            if(teleported.contains(player)) {
                teleported.remove(player);
                return;
            } else {
                PluginState result = ViolationHandler.punish(player, Flags.MOVEMENT);
                // The alert text joins gained and limit, each formatted with a DecimalFormat
                // pattern from the string table.
                Notifier2.notifyPlayers(new Rule(Flags.MOVEMENT, player.getName(), -1, (new StringBuilder(strings[6])).append((new DecimalFormat(strings[0])).format(gained).replaceAll("", "")).append(strings[5]).append((new DecimalFormat(strings[3])).format(limit).replaceAll("", "")).append("").toString(), 1), result.shouldAlert());
                if(result.shouldCancel()) {
                    // Teleports the player to their own location; the server fall distance is set
                    // to its current value when the tracked fall exceeds 3, otherwise to zero.
                    player.teleport(player.getLocation());
                    if(fallDistance > 3D)
                        player.setFallDistance(player.getFallDistance());
                    else
                        player.setFallDistance(0.0F);
                }
            }
        // Runs whether or not the move was flagged, so the next move is compared to this one and
        // the limit grows by one speedFactor per checked move.
        record.lastHeight = fallDistance;
        record.airTicks++;
        airRecords.put(player, record);
    }

    /**
     * Reads the Y of both ends of the move and discards the values; nothing is stored or returned.
     */
    private static void logHeights(PlayerMoveEvent event) {
        event.getFrom().getY();
        event.getTo().getY();
    }

    @Override
    public final void onDamage(EntityDamageByEntityEvent event) {
        if(event.getEntity() instanceof Player) {
            Player player = (Player)event.getEntity();
            invulnerableUntil.put(player, System.currentTimeMillis() + 700L);
        }
    }

    @Override
    public final void onTeleport(PlayerTeleportEvent event) {
        Player player = event.getPlayer();
        if(!teleported.contains(player))
            teleported.add(player);
        fallStates.put(player, new Geometry(this, 0.0F, player.getLocation().getY()));
    }

    @Override
    public final void onMove(PlayerMoveEvent event) {

        if (!Flags.MOVEMENT.isEnabled()) {
            return;
        }

        //Don't check for players who have the bypass permission!
        if (event.getPlayer().hasPermission(Flags.MOVEMENT.permission) || event.getPlayer().isOp()) {
            return;
        }

        event.getFrom().getY();
        event.getTo().getY();
        Player player = event.getPlayer();
        // a teleport mark excuses only the first move after the teleport
        boolean justTeleported = teleported.remove(player);
        // Same fall update as trackFall: a rise resets the sum to zero, and an equal or lower Y
        // adds the drop.
        if(!fallStates.containsKey(player)) {
            fallStates.put(player, new Geometry(this, 0.0F, player.getLocation().getY()));
        } else {
            double lastY = ((Geometry)fallStates.get(player)).lastY;
            double y = player.getLocation().getY();
            if(y <= lastY) {
                float fallen = ((Geometry)fallStates.get(player)).fallDistance;
                fallStates.put(player, new Geometry(this, fallen + (float)(lastY - y), player.getLocation().getY()));
            } else {
                fallStates.put(player, new Geometry(this, 0.0F, player.getLocation().getY()));
            }
        }
        if(player.isFlying() || player.getFireTicks() > 0 || player.getVehicle() != null)
            return;
        double fallDistance = ((Geometry)fallStates.get(player)).fallDistance;
        Material feet = player.getLocation().getBlock().getType();
        Material head = player.getLocation().getBlock().getRelative(BlockFace.UP).getType();
        Material aboveHead = player.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
        Material topBlock = player.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
        // Unlike checkMove, the feet and head type names are both tested against strings[4].
        if(feet != Material.SIGN && feet != Material.WALL_SIGN && head != Material.SIGN && head != Material.WALL_SIGN && !(feet.getData().getTypeName().toLowerCase().contains(strings[4])) && !(head.getData().getTypeName().toLowerCase().contains(strings[4])) && feet != Material.AIR && aboveHead != Material.AIR && topBlock != Material.AIR) {
            airRecords.put(player, new AirRecord(this, fallDistance, 1));
            return;
        }
        if(!(fallDistance > 0.0D)) {
            airRecords.put(player, new AirRecord(this, fallDistance, 0));
            return;
        }
        if(!airRecords.containsKey(player)) {
            airRecords.put(player, new AirRecord(this, fallDistance, 0));
            return;
        }

        AirRecord record = (AirRecord) airRecords.get(player);
        double gained = fallDistance - record.lastHeight;
        double allowance = 0.0D;
        if(invulnerableUntil.containsKey(player)) {
            if((Long)invulnerableUntil.get(player) > System.currentTimeMillis())
                allowance += 1.6D;
            else
                invulnerableUntil.remove(player);
        }
        if(player.getAllowFlight())
            allowance += 92.6D;
        if(player.isSneaking())
            allowance += 1.2D;
        // Allowances add up; a sneaking player who can fly gets 92.6 + 1.2 = 93.8 extra ticks'
        // worth of descent on top of airTicks + 1.6.
        double limit = (record.airTicks + 1.6D + allowance) * speedFactor;

        if(gained > limit)
            if(justTeleported) {
                return;
            } else {
                PluginState result = ViolationHandler.punish(player, Flags.MOVEMENT);
                Notifier2.notifyPlayers(new Rule(Flags.MOVEMENT, player.getName(), -1, (new StringBuilder(strings[1])).append((new DecimalFormat(strings[3])).format(gained).replaceAll("", "")).append(strings[7]).append((new DecimalFormat(strings[3])).format(limit).replaceAll("", "")).append("").toString(), 1), result.shouldAlert());

                if(result.shouldCancel()) {
                    // The cancellation steps match those in checkMove.
                    player.teleport(player.getLocation());
                    if(fallDistance > 3D)
                        player.setFallDistance(player.getFallDistance());
                    else
                        player.setFallDistance(0.0F);
                }
            }
        record.lastHeight = fallDistance;
        record.airTicks++;
        airRecords.put(player, record);
    }
    
    private static final String[] strings;
    
    // decodes the string table from two encoded blocks of length-prefixed chunks
    static {
        // count indexes the next free slot of the eight-entry table, in the order chunks are
        // decoded.
        String[] decoded = new String[8];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = 7;
        int position = -1;
        boolean lastBlock = false;
        while (true) {
            position++;
            // position starts at -1 and is incremented before each slice, so the first chunk
            // starts at index 0 and each later chunk begins just after the single char that holds
            // its length.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int length = chars.length;
            int index = 0;
            do {
                int key;
                // Each char is XORed with one of seven keys cycled by its index within the chunk,
                // and applying the same XOR again reverses it.
                switch (index % 7) {
                    case 0:
                        key = 27;
                        break;
                    case 1:
                        key = 53;
                        break;
                    case 2:
                        key = 49;
                        break;
                    case 3:
                        key = 32;
                        break;
                    case 4:
                        key = 26;
                        break;
                    case 5:
                        key = 75;
                        break;
                    default:
                        key = 125;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // When the block still has data, the char at position gives the next chunk's length,
            // and the increment at the loop head skips past it.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // Both blocks are read in turn; after the second one, marked by lastBlock, the loop
            // ends.
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            // The second block's first chunk has a fixed length of 22, and its later chunk lengths
            // come from the data as in the first block.
            chunkLength = 22;
            position = -1;
            lastBlock = true;
        }
        strings = decoded;
    }
}

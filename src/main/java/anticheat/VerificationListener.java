/*
 * Keeps players restricted after they join until they pass two steps. Until then their commands,
 * chat and block edits are cancelled, and they are pulled back when they cross into another block
 * column. On join it spawns a Notice entity through a VersionAdapter and records the join location
 * as the pull-back point. Progress is held in pending as VerifyState flags; once both flags are
 * set the player moves to verified, which the move, command, chat and block handlers all check.
 * Package-level static accessors expose these collections to other classes in the package.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public final class VerificationListener extends Check {

    public VerificationListener() {
        super(CheckSettings.VERIFICATION);
    }

    /**
     * This is each player's pull-back point. It is set on join, or on a move when missing, and
     * movement never updates it, so players are returned to the X and Z where they joined.
     */
    private HashMap<Player, Location> lastLocations = new HashMap<Player, Location>();
    HashMap<Player, Integer> verifyTargets = new HashMap<Player, Integer>();
    /**
     * This is a list, so each contains call scans every verified player. Players are added only
     * once both steps have passed.
     */
    ArrayList<Player> verified = new ArrayList<Player>();
    /**
     * Holds players partway through verification; an entry leaves once both of its flags are true.
     */
    HashMap<Player, VerifyState> pending = new HashMap<Player, VerifyState>();
    /**
     * Index 0 is the refusal shown for commands and chat, 1 is the Notice text, and 2 is the
     * movement warning. The static block at the end fills the array.
     */
    private static final String[] messages;

    @Override
    public void register() {
        try {
            // Login-start, custom-payload, position, position-look and tab-complete packets are
            // all routed to one PacketHandler, which is given this listener.
            ProtocolLibrary.getProtocolManager().addPacketListener(
                    new PacketHandler(this, ConfigProvider.getInstance(), new PacketType[]{
                            PacketType.Login.Client.START,
                            PacketType.Play.Client.CUSTOM_PAYLOAD,
                            PacketType.Play.Client.POSITION,
                            PacketType.Play.Client.POSITION_LOOK,
                            PacketType.Play.Client.TAB_COMPLETE}));
        } catch (final Exception ex) {
            // the packet listener is skipped if it cannot be registered
        }
    }

    @Override
    public void onMove(PlayerMoveEvent e) {
        if (!CheckSettings.bypass) {
            // Seeds a pull-back point when none exists, so the get calls below never return null.
            if (!this.lastLocations.containsKey(e.getPlayer())) {
                this.lastLocations.put(e.getPlayer(), e.getPlayer().getLocation());
            }
            if (!CheckSettings.bypass) {
                // unverified players are pulled back when they enter another block column
                if ((e.getFrom().getBlockX() != e
                        .getTo().getBlockX())
                        || (e.getFrom().getBlockZ() != e
                        .getTo().getBlockZ())) {
                    if ((!this.verified.contains(e.getPlayer())) && (!CheckSettings.bypass)) {
                        e.getPlayer().sendMessage(Prefix.text + messages[2]);
                        // X and Z come from the stored point, while Y, yaw and pitch come from the
                        // player's current location, so height and view direction are kept. For
                        // example, stored (100, 64, 200) with the player at (101.2, 70, 200) gives
                        // (100, 70, 200).
                        e.getPlayer().teleport(new Location(this.lastLocations.get(e.getPlayer()).getWorld(), this.lastLocations.get(e.getPlayer()).getX(), e.getPlayer().getLocation().getY(), this.lastLocations.get(e.getPlayer()).getZ(), e.getPlayer().getLocation().getYaw(), e.getPlayer().getLocation().getPitch()));
                    }
                }
            }
        }

    }

    @Override
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();

        VersionAdapter adapter = new Builder().adapter;
        // The Notice is placed 2 blocks along X, 50 up and 3 along Z from the join point.
        Notice n = new Notice(p, messages[1], new Location(p.getLocation().getWorld(), p.getLocation().getX() + 2.0D, p.getLocation().getY() + 50.0D, p.getLocation().getZ() + 3.0D), true);

        adapter.spawn(p, n);
        // Overwrites any earlier point, so a rejoin resets the pull-back point to the new
        // position.
        this.lastLocations.put(e.getPlayer(), e.getPlayer().getLocation());
    }

    @Override
    public void onCommand(PlayerCommandPreprocessEvent e) {
        if (!this.verified.contains(e.getPlayer())) {
            e.getPlayer().sendMessage(Prefix.text + messages[0]);
            // Cancelling stops the command from running; the player sees only messages[0].
            e.setCancelled(true);
        }
    }

    @Override
    public void onChat(AsyncPlayerChatEvent e) {
        if (!this.verified.contains(e.getPlayer())) {
            e.getPlayer().sendMessage(Prefix.text + messages[0]);
            e.setCancelled(true);
        }
    }

    @Override
    public void onBlockPlace(BlockPlaceEvent e) {
        if (!this.verified.contains(e.getPlayer())) {
            // Block edits by unverified players are cancelled silently, with no message.
            e.setCancelled(true);
        }
    }

    @Override
    public void onBlockBreak(BlockBreakEvent e) {
        if (!this.verified.contains(e.getPlayer())) {
            e.setCancelled(true);
        }
    }

    private void checkVerified(Player p) {
        // Both flags are required: a player who has passed one step stays pending. Moving to
        // verified is what lifts every restriction above.
        if (this.pending.containsKey(p) && this.pending.get(p).firstPassed && this.pending.get(p).secondPassed) {
            this.pending.remove(p);
            this.verified.add(p);
        }
    }

    private static double distance(double x, double y, double z, double xx, double yy, double zz) {
        // Straight-line distance between two points; for example, (0,0,0) to (3,4,0) gives 5.
        return Math.sqrt(Math.pow(x - xx, 2.0D) + Math.pow(y - yy, 2.0D) + Math.pow(z - zz, 2.0D));
    }

    static ArrayList<Player> getVerified(VerificationListener listener) {
        return listener.verified;
    }

    static HashMap<Player, Integer> getVerifyTargets(VerificationListener listener) {
        return listener.verifyTargets;
    }

    static double distanceFor(VerificationListener listener, double x, double y, double z, double xx, double yy, double zz) {
        // Uses the same formula as distance; the listener argument does not affect the result.
        return Math.sqrt(Math.pow(x - xx, 2.0D) + Math.pow(y - yy, 2.0D) + Math.pow(z - zz, 2.0D));
    }

    static HashMap<Player, VerifyState> getPending(VerificationListener listener) {
        return listener.pending;
    }

    static void checkVerifiedFor(VerificationListener listener, Player p) {
        // Package-level counterpart of checkVerified for callers that hold a listener, with the
        // same both-flags rule.
        if (listener.pending.containsKey(p) && listener.pending.get(p).firstPassed && listener.pending.get(p).secondPassed) {
            listener.pending.remove(p);
            listener.verified.add(p);
        }
    }

    static {
        // XOR-decodes the packed messages; each chunk is preceded by its length
        String[] decoded = new String[3];
        // Three slots, matching the three indexes read from messages.
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length is fixed at 26; each later length is read from the char that
        // follows the previous chunk.
        int chunkLength = 26;
        int start = -1;
        while (true) {
            // Skips the length char before each chunk; start begins at -1 so the first chunk
            // starts at 0. Trace: the first chunk covers 0 to 25, start becomes 26, the char at 26
            // gives a length n, and the next chunk covers 27 to 26 plus n.
            start++;
            char[] chars = packed.substring(start, start + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                // Keys cycle every seven chars, and positions 5 and 6 both use 19.
                switch (index % 7) {
                    case 0:
                        key = 113;
                        break;
                    case 1:
                        key = 33;
                        break;
                    case 2:
                        key = 65;
                        break;
                    case 3:
                        key = 25;
                        break;
                    case 4:
                        key = 7;
                        break;
                    case 5:
                        key = 19;
                        break;
                    default:
                        key = 19;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // The loop stops when the end of a chunk reaches the end of the packed text.
            if ((start += chunkLength) < packedLength) {
                chunkLength = packed.charAt(start);
            } else {
                break;
            }
        }
        messages = decoded;
    }

}

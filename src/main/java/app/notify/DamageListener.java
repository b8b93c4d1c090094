/*
 * Cancels melee hits by players that were not preceded by a recorded arm swing, and runs
 * configured commands once a player's swing-check count reaches four. register fills a per-player
 * flag map with false for each online player. It also attaches an arm-animation packet listener
 * and hands it this object, so the listener can reach the same map through getHitMap.
 * onDamageByEntity then reads the damaging player's flag and resets it.
 */
package app.notify;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * Reacts to events that are related to damage
 */
public final class DamageListener extends Check {
    /**
     * Maps each player to whether a swing has been recorded since their last allowed hit; true
     * lets exactly one hit through and is then set back to false.
     */
    HashMap<Player, Boolean> hitMap = new HashMap<Player, Boolean>();
    /**
     * Text handed to every Rule built in onDamageByEntity, set once by the static block below.
     */
    private static final String decoded;

    // XOR-decoded once at class load
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles through seven values by index modulo 7, so index 7 reuses the key of
            // index 0 and index 8 that of index 1.
            switch (i % 7) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 124;
                    break;
                case 4:
                    key = 95;
                    break;
                case 5:
                    key = 106;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        decoded = new String(chars).intern();
    }

    public DamageListener() {
        super(Flags.swingCheck);
    }

    @Override
    public final void register() {
        // Only players online at registration are seeded; a player who joins later gets an entry
        // on their first hit through the else branch below.
        for (Player player : Bukkit.getOnlinePlayers()) {
            this.hitMap.put(player, false);
        }

        // Any exception from adding the listener is discarded, and registration still completes
        // normally.
        try {
            ProtocolLibrary.getProtocolManager()
                    .addPacketListener(
                            new ArmAnimationPacketListener(
                                    this,
                                    MainPlugin.getPluginInstance(),
                                    new PacketType[] {PacketType.Play.Client.ARM_ANIMATION}));
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public final void onDamageByEntity(EntityDamageByEntityEvent e) {
        Entity damager = e.getDamager();
        if (Flags.value == 0) {
            if (!(damager instanceof Player)) {
                return;
            }

            damager = e.getDamager();
        }

        Player player = (Player) damager;
        if (this.hitMap.containsKey(player)) {
            // Read before any change, so the reset below only consumes a swing that was already
            // recorded.
            boolean countsHits = this.hitMap.get(player);
            if (Flags.value == 0) {
                // a recorded swing lets this hit through once
                if (countsHits) {
                    this.hitMap.put(player, false);
                    return;
                }
            }

            // Per-player counter from Notifier2, whose swing-check count decides whether commands
            // run.
            PlayerCounter counter = Notifier2.getEntry(player);
            if (Flags.value != 0) {
                return;
            }

            int count = counter.getCount(Flags.swingCheck);
            // A count of 3 runs nothing; a count of 4 or more runs the configured commands for a
            // Rule built from the check, the player's name, -1, the text and 1, and the hit is
            // still cancelled below.
            if (count >= 4) {
                CommandConfig.runCommands(
                        new Rule(
                                Flags.swingCheck,
                                player.getName(),
                                -1,
                                decoded,
                                1));
            }
        } else {
            // The first hit from a player with no entry creates a false entry and is not
            // cancelled.
            this.hitMap.put(player, false);
            return;
        }

        // Reached when the player has an entry but no recorded swing, with or without commands
        // having run.
        e.setCancelled(true);
    }

    /**
     * Package-level access to a given listener's flag map.
     */
    static HashMap<Player, Boolean> getHitMap(DamageListener listener) {
        return listener.hitMap;
    }
}

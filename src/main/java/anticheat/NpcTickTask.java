/*
 * Keeps one packet-sent NPC per online player and moves it around that player on every run, using
 * the maps in the shared PlayerData. Players in ignored get their NPC shown 2.5 blocks behind
 * them. Players with no entry get a new hidden NPC spawned there and stored in entries. Players in
 * viewers get the NPC placed from their target's offset and their pitch, and all others get a
 * hidden NPC behind them. Every branch except the spawning one expects entries to already hold a
 * CombatEntry for the player.
 */
package anticheat;

import java.util.Iterator;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

final class NpcTickTask implements Runnable {
    /**
     * Shared state read on each run: ignored, entries, viewers and targets are all keyed by
     * Player.
     */
    private PlayerData manager;

    NpcTickTask(PlayerData data) {
        this.manager = data;
    }

    @Override
    public final void run() {
        if (!Settings.configStore.isEnabled()) {
            return;
        }
        Iterator iterator = Bukkit.getOnlinePlayers().iterator();
        while (iterator.hasNext()) {
            Player player = (Player) iterator.next();
            // Dead, exempt and op players get no NPC updates
            if (player.isDead() || player.hasPermission(Settings.configStore.permission) || player.isOp()) {
                continue;
            }
            // This branch comes before every later one, so an ignored player's NPC is always made
            // visible, with no viewer override.
            if (this.manager.ignored.containsKey(player)) {
                // Visible NPC placed behind the player
                Location location = player.getLocation().clone();
                Random random = new Random();
                // Scaling the look direction by 2.5 and negating it gives a point 2.5 blocks
                // opposite the gaze, vertical included: facing level along +Z, direction (0,0,1)
                // becomes offset (0,0,-2.5).
                double dx = location.getDirection().getX() * 2.5;
                double dy = location.getDirection().getY() * 2.5;
                double dz = location.getDirection().getZ() * 2.5;
                Vector vector = new Vector(-dx, -dy, -dz);
                // nextInt(2) is 0 or 1, so each horizontal axis moves by -1 or 0 and y stays
                // unchanged.
                Vector jitter = new Vector(random.nextInt(2) + -1.0f, 0.0f, random.nextInt(2) + -1.0f);
                // Location.add changes the clone in place and returns it, so target and
                // location are the same object.
                Location target = location.add(vector).add(jitter);
                this.manager.entries.get(player).setInvisibleAs(false, null);
                this.manager.entries.get(player).teleport(target);
                continue;
            }
            if (!this.manager.entries.containsKey(player)) {
                // First tick for this player: spawn a hidden NPC behind them
                Location location = player.getLocation().clone();
                Random random = new Random();
                double dx = location.getDirection().getX() * 2.5;
                double dy = location.getDirection().getY() * 2.5;
                double dz = location.getDirection().getZ() * 2.5;
                Vector vector = new Vector(-dx, -dy, -dz);
                Vector jitter = new Vector(random.nextInt(2) + -1.0f, 0.0f, random.nextInt(2) + -1.0f);
                Location target = location.add(vector).add(jitter);
                // The NPC takes the player's own name and starts hidden, because the last argument
                // is true.
                NpcInfo npcInfo = new NpcInfo(player, player.getName(), target, true);
                // A new NpcFactory supplies each entry, and the entry is stored only after spawnAs
                // has sent it.
                CombatEntry entry = new NpcFactory().entry;
                entry.spawnAs(player, npcInfo);
                this.manager.entries.put(player, entry);
                continue;
            }
            if (this.manager.viewers.containsKey(player)) {
                // Place the NPC relative to the direction of the player's target
                Location location = player.getLocation().clone();
                Random random = new Random();
                // Each axis repeats the same offset and pitch lookup against the player's target
                // and keeps one component of the toDirection result.
                double x = PlayerData.offset(player, this.manager.targets.get(player));
                double pitch = location.getPitch();
                x = PlayerData.toDirection(x, pitch).getX();
                // A pitch below -25 scales the horizontal components by 3.5, and any other pitch
                // by 0.05; at pitch -40 an x component of 0.5 becomes 1.75.
                pitch = player.getLocation().getPitch() < -25.0f ? 3.5 : 0.05;
                x = x * pitch;
                double y = PlayerData.offset(player, this.manager.targets.get(player));
                double height = location.getPitch();
                y = PlayerData.toDirection(y, height).getY();
                // The vertical lift is 0 when pitch is below -25, and otherwise 1.35 * 2.3 = 3.105
                // added to the y component.
                height = player.getLocation().getPitch() < -25.0f ? 0.0 : 1.35;
                y = y + height * 2.3;
                double z = PlayerData.offset(player, this.manager.targets.get(player));
                double pitch2 = location.getPitch();
                z = PlayerData.toDirection(z, pitch2).getZ();
                pitch2 = player.getLocation().getPitch() < -25.0f ? 3.5 : 0.05;
                z = z * pitch2;
                // Below -30 pitch, x and z are negated; between -30 and -25 they keep the 3.5
                // scale but their sign stays the same.
                Vector vector = new Vector(player.getLocation().getPitch() < -30.0f ? -x : x, y, player.getLocation().getPitch() < -30.0f ? -z : z);
                Vector jitter = new Vector(random.nextInt(2) + -1.0f, 0.0f, random.nextInt(2) + -1.0f);
                Location target = location.add(vector).add(jitter);
                // A present key with a null value falls back to a visible NPC with no viewer
                // override.
                Object object = this.manager.viewers.get(player);
                if (object != null) {
                    this.manager.entries.get(player).setInvisibleAs(false, this.manager.viewers.get(player));
                } else {
                    this.manager.entries.get(player).setInvisibleAs(false, null);
                }
                this.manager.entries.get(player).teleport(target);
                continue;
            }
            // Hidden NPC placed behind the player
            Location location = player.getLocation().clone();
            Random random = new Random();
            double dx = location.getDirection().getX() * 2.5;
            double dy = location.getDirection().getY() * 2.5;
            double dz = location.getDirection().getZ() * 2.5;
            Vector vector = new Vector(-dx, -dy, -dz);
            Vector jitter = new Vector(random.nextInt(2) + -1.0f, 0.0f, random.nextInt(2) + -1.0f);
            Location target = location.add(vector).add(jitter);
            // This is sent on every run, but setInvisibleAs respawns only when visibility actually
            // changes, so the usual result is just a teleport.
            this.manager.entries.get(player).setInvisibleAs(true, null);
            this.manager.entries.get(player).teleport(target);
        }
    }
}

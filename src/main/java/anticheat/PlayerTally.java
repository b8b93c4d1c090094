package anticheat;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Keeps per-player counters
 */
public final class PlayerTally {

    Player player;
    public PlayerTally(final Player player) {
        this.player = player;
    }

    public final Player getPlayer() {
        return this.player;
    }

    // Counters keyed by check name.
    HashMap counts = new HashMap();

    // Id of the repeating tick task
    int taskId;

    // Adds to a named counter and restarts the tick task.
    public final void addCount(String name, int amount) {
        Bukkit.getScheduler().cancelTask(taskId);
        if (counts.containsKey(name)) {
            counts.put(name, (Integer) counts.get(name) + amount);
        } else {
            counts.put(name, amount);
        } // End else

        taskId = Bukkit.getScheduler().scheduleAsyncRepeatingTask(MainPlugin2.getOwningPlugin(), new ScheduledTick(this), 200L, 1L);
    } // End addCount(String, int)

    // Get the counter for a check
    public final int getCount(Settings2 setting) {
        String name = setting.name;
        if (!counts.containsKey(name)) {
            return 0;
        } else {
            return (Integer) counts.get(name);
        } // End else
    } // End getCount(Settings2)

    public final int getCount(String name) {
        if (!counts.containsKey(name)) {
            return 0;
        } else {
            return (Integer) counts.get(name);
        } // End else
    } // End getCount(String)

    static HashMap getCounts(PlayerTally tally) {
        return tally.counts;
    }

}

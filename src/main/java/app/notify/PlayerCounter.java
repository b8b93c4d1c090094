/*
 * Keeps one player's running totals, keyed by string, and a scheduled task that is restarted on
 * each add. add cancels the previous task, adds to the total and schedules a fresh CacheClearTask
 * for this counter. getCount reads a total and reports 0 for an unseen key. getCounts hands out
 * the live map.
 */
package app.notify;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class PlayerCounter {
    Player player;
    HashMap<String, Integer> counts;
    int taskId;

    public PlayerCounter(Player p) {
        counts = new HashMap<String, Integer>();
        player = p;
    }

    public final Player getPlayer() {
        return player;
    }

    /**
     * Totals accumulate: add("a", 2) then add("a", 3) leaves 5. taskId starts at 0, so the first
     * call cancels id 0.
     */
    public final void add(String flag, int count) {
        int state = Flags.branchFlag;
        Bukkit.getScheduler().cancelTask(taskId);
        if (state == 0) {
            if (counts.containsKey(flag)) {
                counts.put(flag, counts.get(flag) + count);
            } else {
                counts.put(flag, count);
            }
        } else {
            // a non-zero flag repeats this put without end
            while (true) {
                counts.put(flag, count);
            }
        }
        // Runs asynchronously, first after 200 ticks and then every tick; each add pushes the
        // first run back.
        taskId = Bukkit.getScheduler().scheduleAsyncRepeatingTask(MainPlugin.getPluginInstance(), new CacheClearTask(this), 200L, 1L);
    }

    public final int getCount(Flags rule) {
        int result;
        if (!counts.containsKey(rule.name)) {
            result = 0;
        } else {
            result = counts.get(rule.name);
        }
        return result;
    }

    public final int getCount(String name) {
        int result;
        if (!counts.containsKey(name)) {
            result = 0;
        } else {
            result = counts.get(name);
        }
        return result;
    }

    /**
     * Returns the map itself, so changes made through it show up in getCount.
     */
    static HashMap<String, Integer> getCounts(PlayerCounter counter) {
        return counter.counts;
    }

}

// Stand-in for the Bukkit API (not the real server): tasks run when the server ticks. Async tasks
// run on the tick thread too, which keeps the stand-in deterministic.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<Task>();
    private int nextId = 1;
    private long currentTick;

    private final class Task implements BukkitTask {
        final int id;
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long due;
        boolean cancelled;

        Task(Plugin plugin, Runnable runnable, long delay, long period) {
            this.id = nextId++;
            this.plugin = plugin;
            this.runnable = runnable;
            this.period = period;
            this.due = currentTick + Math.max(1, delay);
        }

        @Override
        public int getTaskId() { return id; }

        @Override
        public void cancel() { cancelTask(id); }
    }

    private synchronized Task add(Plugin plugin, Runnable runnable, long delay, long period) {
        if (plugin == null || !plugin.isEnabled()) {
            throw new IllegalStateException("Plugin attempted to register task while disabled");
        }
        Task task = new Task(plugin, runnable, delay, period);
        tasks.add(task);
        return task;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) { return add(plugin, task, 0, -1); }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, -1); }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return add(plugin, task, delay, Math.max(1, period));
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period).getTaskId();
    }

    public int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period).getTaskId();
    }

    public synchronized void cancelTask(int id) {
        for (Task t : tasks) {
            if (t.id == id) t.cancelled = true;
        }
    }

    public synchronized void cancelTasks(Plugin plugin) {
        for (Task t : tasks) {
            if (t.plugin == plugin) t.cancelled = true;
        }
    }

    /** Advances the clock one tick and runs every task that is due. */
    public void tick() {
        List<Task> due = new ArrayList<Task>();
        synchronized (this) {
            currentTick++;
            for (Iterator<Task> it = tasks.iterator(); it.hasNext();) {
                Task t = it.next();
                if (t.cancelled) {
                    it.remove();
                } else if (t.due <= currentTick) {
                    due.add(t);
                }
            }
        }
        for (Task t : due) {
            if (t.cancelled) continue;
            if (t.period > 0) {
                t.due = currentTick + t.period;
            } else {
                t.cancelled = true;
            }
            try {
                t.runnable.run();
            } catch (RuntimeException e) {
                Bukkit.getServer().getLogger().log(Level.WARNING, "Task #" + t.id + " for " + t.plugin.getName()
                    + " generated an exception", e);
            }
        }
    }
}

/*
 * Runnable that, when run, empties the given session's cache and then cancels the scheduler task
 * whose id that session stores.
 */
package anticheat;

import org.bukkit.Bukkit;

final class CacheClearTask implements Runnable
{
    private PlayerSession session;
    
    CacheClearTask(final PlayerSession session) {
        this.session = session;
    }
    
    @Override
    public final void run() {
        this.session.cache.clear();
        Bukkit.getScheduler().cancelTask(this.session.taskId);
    }
}

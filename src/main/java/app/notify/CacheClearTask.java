/*
 * Scheduled job that wipes a PlayerCounter's counts, then cancels the task id stored on it.
 */
package app.notify;

import org.bukkit.Bukkit;

final class CacheClearTask
  implements Runnable
{
  CacheClearTask(PlayerCounter pl)
  {
    pending = pl;
  }
  
  @Override
  public final void run()
  {
    this.pending.counts.clear();
    Bukkit.getScheduler().cancelTask(this.pending.taskId);
  }
  
  private PlayerCounter pending;
}

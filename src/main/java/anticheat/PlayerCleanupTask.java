package anticheat;

import java.util.HashMap;

import org.bukkit.entity.Player;

final class PlayerCleanupTask implements Runnable {
   private TrackingCheck owner;
   private final Player player;

   PlayerCleanupTask(TrackingCheck owner, Player player) {
      super();
      this.owner = owner;
      this.player = player;
   }

   @Override
   public final void run() {
      if (!this.player.isOnline()) {
         return;
      }

      HashMap tracked = this.owner.tracked;
      if (!tracked.containsKey(this.player)) {
         return;
      }

      ((TrackedEntity)this.owner.tracked.get(this.player)).primaryTimer.cancel();
      ((TrackedEntity)this.owner.tracked.get(this.player)).secondaryTimer.cancel();
      ((TrackedEntity)this.owner.tracked.get(this.player)).tertiaryTimer.cancel();
      ((TrackedEntity)this.owner.tracked.get(this.player)).quaternaryTimer.cancel();
      this.owner.tracked.remove(this.player);
   }
}

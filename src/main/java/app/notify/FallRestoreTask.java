/*
 * Runs later for one player to settle a fall-restore violation, acting only while the player's
 * cache entry still holds the violation count captured in the ViolationHandler. It then applies
 * the punishment, may send the player back while adding the skipped height to their fall distance,
 * clears the entry and notifies players.
 */
package app.notify;

import org.bukkit.entity.Player;

final class FallRestoreTask implements Runnable {
   private final Player player;
   private CheckHandle cache;
   private final ViolationHandler state;
   private static final String prefix;

   FallRestoreTask(CheckHandle cache, Player player, ViolationHandler state) {
      this.cache = cache;
      this.player = player;
      this.state = state;
   }

   @Override
   public final void run() {
      int defaultValue = Flags.defaultValue;
      // Starts as a presence flag, 1 or 0; when an entry exists it is replaced with that entry's
      // stored violation count.
      int violations = this.cache.states.containsKey(this.player) ? 1 : 0;

      if (defaultValue == 0) {
         if (violations == 0) {
            return;
         }

         violations = this.cache.states.get(this.player).violationCount;
      }

      // Only act if no newer violation has been recorded since this task was scheduled
      if (violations != this.state.violationCount) {
         return;
      }

      PluginState punishment = ViolationHandler.punish(this.player, Flags.fallRestore);

      if (defaultValue == 0) {
         if (punishment.shouldCancel()) {
            // Vertical gap between current and cached positions, e.g. Y 64 against a stored Y 70
            // gives 6.0, added to the existing fall distance; it reads the entry, so it must run
            // before the remove below.
            float fallDistance = (float)Math.abs(
               this.player.getLocation().getY()
                  - this.cache.states.get(this.player).location.getY()
            );
            this.player.setFallDistance(this.player.getFallDistance() + fallDistance);
            // The target is the ViolationHandler's location, not the cached one used for the
            // distance.
            this.player.teleport(this.state.location);
         }

         this.cache.states.remove(this.player);
      }

      Rule rule = new Rule(Flags.fallRestore, this.player.getName(), -1, prefix + this.state.violationCount + "", 1);

      if (defaultValue == 0) {
         Notifier2.notifyPlayers(rule, punishment.shouldAlert());
      }
   }

   // Decodes the message prefix with a rotating XOR key
   static {
      char[] data = "".toCharArray();
      int len = data.length;

      for (int i = 0; len > i; i++) {
         char ch = data[i];
         byte key;
         // The key repeats every seven characters, so character 7 uses the same key as character
         // 0.
         switch (i % 7) {
            case 0:
               key = 67;
               break;
            case 1:
               key = 96;
               break;
            case 2:
               key = 106;
               break;
            case 3:
               key = 81;
               break;
            case 4:
               key = 87;
               break;
            case 5:
               key = 123;
               break;
            default:
               key = 70;
         }

         data[i] = (char)(ch ^ key);
      }

      prefix = new String(data).intern();
   }
}

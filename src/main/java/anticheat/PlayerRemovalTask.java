/*
 * Runnable that drops one player's entry from the counts map in the plugin's player data; with
 * Settings2.enabled false it returns early when the player has no entry, otherwise reads the
 * stored count and a configured limit before removing.
 */
package anticheat;

import java.util.HashMap;

import org.bukkit.entity.Player;

final class PlayerRemovalTask implements Runnable {
   private AttackHandler context;
   private final Player player;

   PlayerRemovalTask(AttackHandler context, Player player) {
      this.context = context;
      this.player = player;
   }

   @Override
   public final void run() {
      boolean enabled = Settings2.enabled;
      boolean present = GuardPlugin.getPlayerData(this.context.plugin).counts.containsKey(this.player);
      int count = present ? 1 : 0;
      if(!enabled) {
         if(!present) {
            return;
         }

         count = (Integer) GuardPlugin.getPlayerData(this.context.plugin).counts.get(this.player);
      }

      // The limit is one below the configured value at key Settings2.instance.values[1]: a setting
      // of 5 gives 4, and any count up to 4 triggers the re-read.
      int limit = MainPlugin2.getCachedConfig().getInt(Settings2.instance.values[1]) - 1;
      if(enabled) {
         // With the flag set this task keeps polling and never finishes
         while(true) {
            GuardPlugin.getPlayerData(this.context.plugin).counts.get(this.player);
            MainPlugin2.getCachedConfig().getInt(Settings2.instance.values[1]);
         }
      }

      // The stored count is read again, but the entry is dropped either way
      if(count <= limit) {
         count = (Integer) GuardPlugin.getPlayerData(this.context.plugin).counts.get(this.player);
      }

      HashMap counts = GuardPlugin.getPlayerData(this.context.plugin).counts;
      if(counts.containsKey(this.player)) {
         counts.remove(this.player);
      }
   }
}

/*
 * Throttles chat messages and commands per player. Each handler adds a configured delay to the
 * player's last recorded time and compares that with the current time. When a message arrives too
 * soon, ChatRules decides whether the event is cancelled and whether the alert is sent with its
 * flag set to true or false. Chat and commands keep separate timestamp maps and read config paths
 * 0 and 1. Quitting clears the player from both maps.
 */
package anticheat2;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public final class ChatCooldownListener extends CheckBase {
   public ChatCooldownListener() {
      super(ConfigFlags.CHAT_CHECK);
   }

   @Override
   public final void onChat(AsyncPlayerChatEvent event) {
      if (!ConfigFlags.CHAT_CHECK.isEnabled()) {
         return;
      }

      Player player = event.getPlayer();
      if (player.hasPermission(ConfigFlags.CHAT_CHECK.permission)) {
         return;
      }

      // A player's first chat only records the time and is never judged, so the first window
      // starts from that message.
      if (!this.lastChatTimes.containsKey(player)) {
         this.lastChatTimes.put(player, System.currentTimeMillis());
         return;
      }

      long now = System.currentTimeMillis();
      // Example: last allowed chat at 1000, delay 2000, new chat at 2500, so 3000 > 2500 and it is
      // too soon. This branch leaves the stored time unchanged, so the window runs from the last
      // allowed message, not the last attempt.
      if (this.lastChatTimes.get(player) + ConfigManager.getConfig().getLong(ConfigFlags.CHAT_CHECK.paths[0]) > now) {
         CheckResult result = ChatRules.check(player, ConfigFlags.CHAT_CHECK);
         if (result.shouldCancel()) {
            event.setCancelled(true);
         }

         Alert alert = new Alert(ConfigFlags.CHAT_CHECK, player.getName(), -1, null, 1);
         // AlertSender is called on both paths; only the boolean passed differs.
         if (!result.shouldAlert()) {
            AlertSender.send(alert, false);
            return;
         }
         AlertSender.send(alert, true);
      } else {
         this.lastChatTimes.put(player, System.currentTimeMillis());
      }
   }

   @Override
   public final void onCommand(PlayerCommandPreprocessEvent event) {
      // Both values are read once into locals. The delay comparison runs only when mode and
      // enabledFlag are both 0; otherwise the method returns, at most after recording a first
      // time.
      int mode = CheckIds.MODE;
      int enabledFlag = CheckBase.enabledFlag;

      if (!ConfigFlags.CHAT_CHECK.isEnabled()) {
         return;
      }

      Player player = event.getPlayer();
      boolean known = player.hasPermission(ConfigFlags.CHAT_CHECK.permission);
      if (mode == 0) {
         if (known) {
            return;
         }

         // When mode is 0, known stops meaning "has permission" and instead means "has a previous
         // command time".
         known = this.lastCommandTimes.containsKey(player);
      }

      if (!known) {
         this.lastCommandTimes.put(player, System.currentTimeMillis());
         return;
      }

      long now = System.currentTimeMillis();
      if (enabledFlag != 0) {
         return;
      }

      Long lastTime = this.lastCommandTimes.get(player);
      if (mode != 0) {
         return;
      }

      // commands use the second configured delay
      if (lastTime + ConfigManager.getConfig().getLong(ConfigFlags.CHAT_CHECK.paths[1]) > now) {
         CheckResult result = ChatRules.check(player, ConfigFlags.CHAT_CHECK);
         if (result.shouldCancel()) {
            event.setCancelled(true);
         }

         Alert alert = new Alert(ConfigFlags.CHAT_CHECK, player.getName(), -1, null, 1);
         AlertSender.send(alert, result.shouldAlert());
         return;
      }

      // Only commands outside the delay refresh the stored time.
      this.lastCommandTimes.put(player, System.currentTimeMillis());
   }

   @Override
   public final void onQuit(PlayerQuitEvent event) {
      // Removing the entries on quit keeps Player objects of players who left from staying in the
      // maps.
      this.lastChatTimes.remove(event.getPlayer());
      this.lastCommandTimes.remove(event.getPlayer());
   }

   // chat events come on the players' own threads
   private ConcurrentHashMap<Player, Long> lastChatTimes = new ConcurrentHashMap<Player, Long>();
   private HashMap<Player, Long> lastCommandTimes = new HashMap<Player, Long>();
}

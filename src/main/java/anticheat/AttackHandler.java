/*
 * Handles one intercepted client packet on a runnable thread and tracks attack counts per player
 * in the shared maps returned by GuardPlugin.getData. It acts only when the settings are enabled,
 * the packet is a use-entity attack, and the player has neither the bypass permission nor op.
 * Counted attacks must hit the entity matching the player's combat entry and must be spaced by a
 * configured interval. When a count reaches a configured threshold, an alert goes to Notifier and
 * every entry for that player is cleared. Delayed ReleaseTask and PlayerRemovalTask instances
 * receive this handler and reach the plugin through getPlugin.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Built once per packet event, so each instance holds one event and runs its check once.
 */
final class AttackHandler implements Runnable {
   /**
    * Two config paths: index 0 gives the PlayerRemovalTask delay and index 1 gives the ReleaseTask
    * delay, both read as ticks by runTaskLater.
    */
   private static final String[] CONFIG_KEYS;
   private final PacketEvent event;
   final GuardPlugin plugin;

   // decodes the config keys; every character is XOR-ed with a key chosen by its position
   static {
      String[] decoded = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      // The first part's length comes from this literal; each later part's length is read from the
      // character just after the previous part.
      char partLength = '"';
      int offset = -1;
      while(true) {
         ++offset;
         char[] chars = packed.substring(offset, offset + partLength).toCharArray();
         int position = 0;
         do {
            int key;
            // The key sequence repeats every seven characters and restarts at zero for each part.
            switch(position % 7) {
            case 0:
               key = 22;
               break;
            case 1:
               key = 87;
               break;
            case 2:
               key = 117;
               break;
            case 3:
               key = 113;
               break;
            case 4:
               key = 75;
               break;
            case 5:
               key = 54;
               break;
            default:
               key = 118;
               break;
            }
            chars[position] = (char)(chars[position] ^ key);
            ++position;
         } while(position < chars.length);
         decoded[count++] = new String(chars).intern();
         if((offset += partLength) >= packedLength) {
            break;
         }
         partLength = packed.charAt(offset);
      }
      CONFIG_KEYS = decoded;
   }

   AttackHandler(GuardPlugin plugin, PacketEvent event) {
      this.plugin = plugin;
      this.event = event;
   }

   public final void run() {
      if(!Settings.settings.isEnabled()) {
         return;
      }
      if(this.event.getPacketType() != PacketType.Play.Client.USE_ENTITY) {
         return;
      }

      // Interact and interact-at actions end here; only ATTACK is examined.
      EnumWrappers.EntityUseAction action = this.event.getPacket().getEntityUseActions().read(0);
      if(action.equals(EnumWrappers.EntityUseAction.ATTACK)) {
         Player player = this.event.getPlayer();
         if(player.hasPermission(Settings.settings.permission) || player.isOp()) {
            return;
         }

         int entityId = this.event.getPacket().getIntegers().read(0);
         // The attack proceeds only if the player has a combat entry and that entry's getCount
         // equals the attacked entity id.
         if(!GuardPlugin.getData(this.plugin).combatEntries.containsKey(player) || ((CombatEntry)GuardPlugin.getData(this.plugin).combatEntries.get(player)).getCount() != entityId) {
            return;
         }

         // The first attack only records the time and continues; later attacks closer than the
         // configured interval in milliseconds return early without updating the stored time.
         if(!GuardPlugin.getData(this.plugin).lastAttackTimes.containsKey(player)) {
            GuardPlugin.getData(this.plugin).lastAttackTimes.put(player, System.currentTimeMillis());
         } else {
            long lastAttack = (Long)GuardPlugin.getData(this.plugin).lastAttackTimes.get(player);
            long now = System.currentTimeMillis();
            if(lastAttack + MainPlugin.getCachedConfig().getLong(Settings.settings.keys[0]) > now) {
               return;
            }

            GuardPlugin.getData(this.plugin).lastAttackTimes.put(player, now);
         }

         // Flagged players skip the counting path and go to the cooldown handling below.
         if(!GuardPlugin.getData(this.plugin).flagged.containsKey(player)) {
            if(!GuardPlugin.getData(this.plugin).attackCounts.containsKey(player)) {
               GuardPlugin.getData(this.plugin).attackCounts.put(player, 1);
               // The first counted attack starts the count at 1 and schedules a ReleaseTask with
               // this handler and player after the configured delay.
               Bukkit.getScheduler().runTaskLater(MainPlugin.getOwningPlugin(), new ReleaseTask(this, player), MainPlugin.getCachedConfig().getLong(CONFIG_KEYS[1]));
            } else {
               GuardPlugin.getData(this.plugin).attackCounts.put(player, (Integer)GuardPlugin.getData(this.plugin).attackCounts.get(player) + 1);
               // The check is count greater than the configured value minus one, so with a value
               // of 5 the alert fires when the count reaches 5.
               if((Integer)GuardPlugin.getData(this.plugin).attackCounts.get(player) > MainPlugin.getCachedConfig().getInt(Settings.settings.keys[1]) - 1) {
                  Notifier.send(new AlertMessage(Settings.settings, player.getName(), 3, Settings.settings.keys[2] + GuardPlugin.getData(this.plugin).attackCounts.get(player) + Settings.settings.keys[3], -1));
                  // After an alert, all five per-player maps are cleared so that tracking starts
                  // over.
                  if(GuardPlugin.getData(this.plugin).attackCounts.containsKey(player)) {
                     GuardPlugin.getData(this.plugin).attackCounts.remove(player);
                  }

                  if(GuardPlugin.getData(this.plugin).combatEntries.containsKey(player)) {
                     GuardPlugin.getData(this.plugin).combatEntries.remove(player);
                  }

                  if(GuardPlugin.getData(this.plugin).flagged.containsKey(player)) {
                     GuardPlugin.getData(this.plugin).flagged.remove(player);
                  }

                  if(GuardPlugin.getData(this.plugin).blocked.containsKey(player)) {
                     GuardPlugin.getData(this.plugin).blocked.remove(player);
                  }

                  if(GuardPlugin.getData(this.plugin).cooldowns.containsKey(player)) {
                     GuardPlugin.getData(this.plugin).cooldowns.remove(player);
                  }
               }
            }
         }

         // A flagged player is moved into cooldown tracking, and blocked is cleared with it.
         if(GuardPlugin.getData(this.plugin).flagged.containsKey(player)) {
            GuardPlugin.getData(this.plugin).flagged.remove(player);
            GuardPlugin.getData(this.plugin).blocked.remove(player);
            // The cooldown count starts at 1 only when none exists, and a single PlayerRemovalTask
            // is scheduled for it.
            if(!GuardPlugin.getData(this.plugin).cooldowns.containsKey(player)) {
               GuardPlugin.getData(this.plugin).cooldowns.put(player, 1);
               Bukkit.getScheduler().runTaskLater(MainPlugin.getOwningPlugin(), new PlayerRemovalTask(this, player), MainPlugin.getCachedConfig().getLong(CONFIG_KEYS[0]));
            }
         }

         // Players without a cooldown entry stop here; the rest have their cooldown count
         // increased.
         if(!GuardPlugin.getData(this.plugin).cooldowns.containsKey(player)) {
            return;
         }

         // A newly started cooldown is increased right away, so the first flagged attack leaves it
         // at 2.
         GuardPlugin.getData(this.plugin).cooldowns.put(player, (Integer)GuardPlugin.getData(this.plugin).cooldowns.get(player) + 1);
         // This uses the same threshold as the attack count, so with a value of 5 the alert fires
         // once the cooldown count reaches 5.
         if((Integer)GuardPlugin.getData(this.plugin).cooldowns.get(player) > MainPlugin.getCachedConfig().getInt(Settings.settings.keys[1]) - 1) {
            Notifier.send(new AlertMessage(Settings.settings, player.getName(), 3, Settings.settings.keys[2] + GuardPlugin.getData(this.plugin).cooldowns.get(player) + Settings.settings.keys[3], -1));
            if(GuardPlugin.getData(this.plugin).attackCounts.containsKey(player)) {
               GuardPlugin.getData(this.plugin).attackCounts.remove(player);
            }

            if(GuardPlugin.getData(this.plugin).combatEntries.containsKey(player)) {
               GuardPlugin.getData(this.plugin).combatEntries.remove(player);
            }

            if(GuardPlugin.getData(this.plugin).flagged.containsKey(player)) {
               GuardPlugin.getData(this.plugin).flagged.remove(player);
            }

            if(GuardPlugin.getData(this.plugin).blocked.containsKey(player)) {
               GuardPlugin.getData(this.plugin).blocked.remove(player);
            }

            if(GuardPlugin.getData(this.plugin).cooldowns.containsKey(player)) {
               GuardPlugin.getData(this.plugin).cooldowns.remove(player);
            }
         }
      }
   }

   /**
    * Static accessor through which the scheduled tasks reach the plugin via the handler they were
    * given.
    */
   static GuardPlugin getPlugin(AttackHandler handler) {
      return handler.plugin;
   }
}

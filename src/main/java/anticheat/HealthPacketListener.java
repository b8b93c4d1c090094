/*
 * Changes outgoing packets that carry an entity's watchable list, so that a player gets a
 * configured number in place of other living entities' float values. The configuration key is
 * decoded in the static initializer. onPacketSending returns early when the settings have no
 * permission or are disabled. Otherwise it clones the packet, resolves the entity the packet
 * describes and walks its watchable objects. The viewer's own entity, dead entities and entities
 * below 1 health are left as sent.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedWatchableObject;

import java.util.Iterator;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

final class HealthPacketListener extends PacketAdapter {
   private MainPlugin plugin;
   private static final String healthKey;

   // XOR-decodes the stored string.
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      int limit = length;
      char[] buffer = chars;
      int state;
      if (length <= 1) {
         state = 0;
      } else {
         state = 1;
      }

      while(true) {
         if (state == 0) {
            char[] target = buffer;
            int position = index;
            while(true) {
               char current = target[position];
               int key;
               // The key cycles through seven values chosen by the index modulo 7, so each
               // character's key depends only on its position.
               switch (index % 7) {
                  case 0:
                     key = 69;
                     break;
                  case 1:
                     key = 7;
                     break;
                  case 2:
                     key = 102;
                     break;
                  case 3:
                     key = 43;
                     break;
                  case 4:
                     key = 93;
                     break;
                  case 5:
                     key = 24;
                     break;
                  default:
                     key = 5;
                     break;
               }
               target[position] = (char)(current ^ key);
               index++;
               if (limit != 0) {
                  break;
               }
               target = buffer;
               position = limit;
            }
            state = 1;
            continue;
         }
         if (limit <= index) {
            healthKey = new String(buffer).intern();
            break;
         }
         state = 0;
      }
   }

   HealthPacketListener(MainPlugin instance, Plugin plugin, PacketType[] types) {
      super(plugin, types);
   }

   public final void onPacketSending(PacketEvent event) {
      boolean enabled = CheckSettings.enabled;
      CheckSettings settings = CheckSettings.instance;

      if (!enabled) {
         if (settings.permission == null) {
            return;
         }

         settings = CheckSettings.instance;
      }

      if (!settings.isEnabled()) {
         return;
      }

      Entity player = event.getPlayer();
      Entity viewer = player;
      if (!enabled) {
         if (player == null) {
            return;
         }

         // ProtocolLib can hand the same packet object to several receivers. Working on a deep
         // copy keeps this player's rewrite out of the packets other players receive.
         event.setPacket(event.getPacket().deepClone());
         // The packet's first entity field names the entity being described, looked up in the
         // viewer's world. Anything that is not a LivingEntity, including a null result, fails the
         // check below and the method returns.
         player = (Entity)event.getPacket().getEntityModifier(((Player)viewer).getWorld()).read(0);
      }

      Entity target = player;
      if (!enabled) {
         if (!(player instanceof LivingEntity)) {
            return;
         }

         player = target;
      }

      LivingEntity livingEntity = (LivingEntity)player;
      // Health is read once, before the loop, so every watchable object in this packet is judged
      // against the same value.
      double health = livingEntity.getHealth();
      StructureModifier watchableModifier = event.getPacket().getWatchableCollectionModifier();
      Iterator iterator = ((List)watchableModifier.read(0)).iterator();

      // Overwrites float metadata of other living, non-dead entities with the configured value.
      boolean checkNext = !enabled;
      // The iterator is walked as a state machine. While checkNext is true, a pass calls hasNext
      // and returns once the list is used up. Otherwise the pass takes the next object and tests
      // it.
      while(true) {
         int result;
         step: {
            if (checkNext) {
               result = iterator.hasNext() ? 1 : 0;
            } else {
               WrappedWatchableObject watchableObject = (WrappedWatchableObject)iterator.next();
               // Health is compared with 1. A health of 15.0 gives 1 and a health of 1.0 gives 0,
               // and both go on to be rewritten. A health of 0.5 gives -1, and the object is
               // skipped.
               result = health > 1.0D ? 1 : health == 1.0D ? 0 : -1;
               if (!enabled) {
                  if (result < 0) {
                     checkNext = true;
                     continue;
                  }

                  Entity current = target;
                  if (!enabled) {
                     // The viewer's own entity is skipped, so a player's values about themselves
                     // are not rewritten.
                     if (current == viewer) {
                        checkNext = true;
                        continue;
                     }

                     current = target;
                  }

                  result = current.isDead() ? 1 : 0;
                  WrappedWatchableObject object;
                  if (!enabled) {
                     if (enabled) {
                        break step;
                     }

                     if (result != 0) {
                        checkNext = true;
                        continue;
                     }

                     object = watchableObject;
                     if (enabled) {
                        object.setValue((float) ConfigProvider.get().getInt(healthKey));
                        checkNext = true;
                        continue;
                     }

                     // Only Float values are replaced. Entries of any other type pass through
                     // unchanged.
                     result = object.getValue() instanceof Float ? 1 : 0;
                  }

                  if (!enabled) {
                     if (result == 0) {
                        checkNext = true;
                        continue;
                     }

                     object = watchableObject;
                     // The replacement is read from configuration for each matching entry, as an
                     // int widened to a float. A configured 20 becomes 20.0F.
                     object.setValue((float) ConfigProvider.get().getInt(healthKey));
                     checkNext = true;
                     continue;
                  }
               }
            }
         }

         if (result == 0) {
            if (!enabled) {
               return;
            }

            checkNext = true;
            continue;
         }

         checkNext = false;
      }
   }
}

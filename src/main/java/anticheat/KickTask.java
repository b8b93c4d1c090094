/*
 * A Runnable that disconnects the player tied to a packet event. It uses a kick message decoded
 * from a stored string by the static initializer. The event is kept from construction, and the
 * task acts only when run is called.
 */
package anticheat;

import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;

final class KickTask implements Runnable {
   private EventContext context;
   private final PacketEvent event;
   private static final String kickMessage;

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
               // The key cycles through seven values by the index modulo 7. The XOR is applied in
               // place to the buffer before the buffer is interned into kickMessage.
               switch (index % 7) {
                  case 0:
                     key = 56;
                     break;
                  case 1:
                     key = 117;
                     break;
                  case 2:
                     key = 122;
                     break;
                  case 3:
                     key = 94;
                     break;
                  case 4:
                     key = 40;
                     break;
                  case 5:
                     key = 68;
                     break;
                  default:
                     key = 113;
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
            kickMessage = new String(buffer).intern();
            break;
         }
         state = 0;
      }
   }

   KickTask(EventContext eventContext, PacketEvent event) {
      super();
      this.event = event;
   }

   @Override
   public final void run() {
      boolean enabled = CheckSettings.enabled;
      Player player = this.event.getPlayer();
      if (!enabled) {
         // The player may have left between the task being created and it being run. In that case
         // no kick is sent.
         if (!player.isOnline()) {
            return;
         }

         player = this.event.getPlayer();
      }

      // kickPlayer disconnects the player and shows kickMessage as the reason.
      player.kickPlayer(kickMessage);
   }
}

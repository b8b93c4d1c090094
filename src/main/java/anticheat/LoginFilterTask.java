/*
 * Startup task that hooks into login traffic unless Settings2.disabled is set. When filterOptions
 * is enabled it first attaches a LogFilter to the root log4j logger, then registers a ProtocolLib
 * listener for client login-start packets. Both the filter and the listener receive this task.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Logger;

final class LoginFilterTask implements Runnable {
   private GuardModule13 owner;

   LoginFilterTask(GuardModule13 module) {
      this.owner = module;
   }

   @Override
   public final void run() {
      if(!Settings2.disabled) {
         if(Settings2.filterOptions.isEnabled()) {
            ((Logger)LogManager.getRootLogger()).addFilter(new LogFilter(this));
         }

         try {
            // Any exception thrown while registering is swallowed, so a failure here leaves the
            // log filter in place but no login listener.
            ProtocolLibrary.getProtocolManager().addPacketListener(new LoginPacketListener(this, ConfigProvider.getOwningPlugin(), new PacketType[]{PacketType.Login.Client.START}));
         } catch (Exception e) {
         }
      }

   }

   static GuardModule13 getOwner(LoginFilterTask task) {
      return task.owner;
   }
}

/*
 * Receives packets of the given types through ProtocolLib and passes each one, along with this
 * listener and its TrackerRegistry, to a new PacketEventTask.
 */
package anticheat2;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

final class PacketListener extends PacketAdapter {
   final TrackerRegistry registry;

   PacketListener(TrackerRegistry registry, Plugin plugin, PacketType[] types) {
      super(plugin, types);
      this.registry = registry;
   }

   public final void onPacketReceiving(PacketEvent event) {
      // runTask defers the work to the main server thread on a later tick, rather than the thread
      // that delivered the packet.
      Bukkit.getScheduler().runTask(ConfigManager.getPlugin(), new PacketEventTask(this, event));
   }
}

/*
 * Listens through ProtocolLib for the packet types passed at construction and hands each received
 * packet to an AttackHandler scheduled on the main server thread, together with this listener and
 * so its PlayerData.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

final class GuardPlugin extends PacketAdapter {
  private PlayerData data;

  GuardPlugin(PlayerData data, Plugin plugin, PacketType[] types) {
    super(plugin, types);
    this.data = data;
  }

  public final void onPacketReceiving(PacketEvent event) {

    // handle the packet on the main server thread
    Bukkit.getScheduler().runTask(MainPlugin.getOwningPlugin(), new AttackHandler(this, event));
  }

  /**
   * Static accessor that lets code holding only the listener reach its private PlayerData.
   */
  static PlayerData getData(GuardPlugin guardPlugin) {
    return guardPlugin.data;
  }
}

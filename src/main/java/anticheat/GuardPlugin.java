package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

final class GuardPlugin extends PacketAdapter {
  private PlayerData handler;

  GuardPlugin(PlayerData handler, Plugin plugin, PacketType[] types) {
    super(plugin, types);
    this.handler = handler;
  }

  public final void onPacketReceiving(PacketEvent event) {

    // handle the packet on the main server thread
    Bukkit.getScheduler().runTask(MainPlugin.getOwningPlugin(), new AttackHandler(this, event));
  }

  static PlayerData getHandler(GuardPlugin guardPlugin) {
    return guardPlugin.handler;
  }
}

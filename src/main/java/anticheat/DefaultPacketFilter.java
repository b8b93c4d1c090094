package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;

public final class DefaultPacketFilter implements VersionAdapter {
   @Override
   public final int getSneakCode(PacketContainer container) {
      return container.getIntegers().read(1);
   }

   @Override
   public final boolean isGliding(Player player) {
      return false;
   }

   @Override
   public final boolean canEditSign(PacketEvent event) {
      return true;
   }
}

/*
 * Version-specific probes for sign editability at a packet's block, the sneak action a packet
 * carries, and a player's gliding flag.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;

public interface SneakProbe {
    boolean canEditSign(PacketEvent packetEvent);

    int getSneakCode(PacketContainer packet);

    boolean isGliding(Player player);
}

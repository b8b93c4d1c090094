// Stand-in for ProtocolLib (not the real library).
package com.comphenix.protocol;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketListener;

public interface ProtocolManager {
    void addPacketListener(PacketListener listener);

    void removePacketListeners(Plugin plugin);

    /** Hands a packet to the listeners as if the player's client had sent it; true when one cancelled it. */
    boolean receiveClientPacket(Player sender, PacketContainer packet);
}

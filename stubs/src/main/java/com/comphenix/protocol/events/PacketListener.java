// Stand-in for ProtocolLib (not the real library).
package com.comphenix.protocol.events;

import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.PacketType;

public interface PacketListener {
    void onPacketReceiving(PacketEvent event);

    Plugin getPlugin();

    PacketType[] getTypes();
}

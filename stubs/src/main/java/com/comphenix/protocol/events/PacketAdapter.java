// Stand-in for ProtocolLib (not the real library).
package com.comphenix.protocol.events;

import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.PacketType;

public abstract class PacketAdapter implements PacketListener {
    protected Plugin plugin;
    private final PacketType[] types;

    public PacketAdapter(Plugin plugin, PacketType... types) {
        this.plugin = plugin;
        this.types = types.clone();
    }

    @Override
    public void onPacketReceiving(PacketEvent event) { }

    @Override
    public Plugin getPlugin() { return plugin; }

    @Override
    public PacketType[] getTypes() { return types.clone(); }
}

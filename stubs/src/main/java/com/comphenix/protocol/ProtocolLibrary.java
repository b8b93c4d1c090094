// Stand-in for ProtocolLib (not the real library): one manager that hands each client packet to the
// listeners registered for its type.
package com.comphenix.protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;

public class ProtocolLibrary {
    private static final ProtocolManager manager = new ProtocolManager() {
        private final List<PacketListener> listeners = new ArrayList<PacketListener>();

        @Override
        public synchronized void addPacketListener(PacketListener listener) { listeners.add(listener); }

        @Override
        public synchronized void removePacketListeners(Plugin plugin) {
            listeners.removeIf(l -> l.getPlugin() == plugin);
        }

        @Override
        public boolean receiveClientPacket(Player sender, PacketContainer packet) {
            List<PacketListener> copy;
            synchronized (this) {
                copy = new ArrayList<PacketListener>(listeners);
            }
            PacketEvent event = new PacketEvent(sender, packet);
            for (PacketListener l : copy) {
                if (Arrays.asList(l.getTypes()).contains(packet.getType())) {
                    l.onPacketReceiving(event);
                }
            }
            return event.isCancelled();
        }
    };

    public static ProtocolManager getProtocolManager() { return manager; }
}

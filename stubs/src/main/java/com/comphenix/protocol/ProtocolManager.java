// Stand-in for ProtocolLib's protocol manager (see README.md): hands each packet a client sends to the packet listeners.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class ProtocolManager {

    private final List<PacketAdapter> listeners = new ArrayList<>();

    public void addPacketListener(PacketAdapter listener) {
        listeners.add(listener);
    }

    public void removePacketListeners(JavaPlugin plugin) {
        listeners.removeIf(listener -> listener.getPlugin() == plugin);
    }

    public void receiveClientPacket(PacketEvent event) {
        for (PacketAdapter listener : new ArrayList<>(listeners)) {
            listener.onPacketReceiving(event);
        }
    }
}

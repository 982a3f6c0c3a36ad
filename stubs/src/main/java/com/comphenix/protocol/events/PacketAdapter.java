// Stand-in for ProtocolLib's packet listener (see README.md); the stand-in server sends it every packet it receives.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class PacketAdapter {

    private final JavaPlugin plugin;

    public PacketAdapter(JavaPlugin plugin, ListenerPriority priority, PacketType... types) {
        this.plugin = plugin;
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public abstract void onPacketReceiving(PacketEvent event);
}

// Stand-in for the Bukkit server (see README.md): loads plugins/*.jar, then reads console lines from standard input.
package org.bukkit;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println(message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }

        public String getName() {
            return "CONSOLE";
        }
    };
    private boolean running = true;

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; server.running && (line = in.readLine()) != null; ) {
            server.dispatch(line);
        }
        server.pluginManager.disablePlugins();
    }

    public Server() throws Exception {
        Bukkit.server = this;
        File[] jars = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            pluginManager.loadPlugin(jar);
        }
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            if (running) {
                pluginManager.enablePlugin(plugin);
            }
        }
    }

    public void dispatch(String line) {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "stop":
                shutdown();
                break;
            case "op":
                player(words[1]).setOp(true);
                break;
            case "chat":
                if (!words[2].startsWith("/")) {
                    System.out.println("<" + words[1] + "> " + words[2]);
                    break;
                }
                PlayerCommandPreprocessEvent chat = new PlayerCommandPreprocessEvent(player(words[1]), words[2]);
                pluginManager.callEvent(chat);
                if (!chat.isCancelled()) {
                    run(chat.getPlayer(), words[2].substring(1));
                }
                break;
            case "tab":
                PacketEvent tab = new PacketEvent(player(words[1]), new PacketContainer(PacketType.Play.Client.TAB_COMPLETE, words[2]));
                ProtocolLibrary.getProtocolManager().receiveClientPacket(tab);
                if (!tab.isCancelled()) {
                    String[] text = words[2].substring(1).split(" ", -1);
                    Command command = command(text[0]);
                    // The completer is called with no null check, while Bukkit falls back to the
                    // executor or to player names when none is set.
                    tab.getPlayer().sendMessage("completions: " + (command == null ? List.of()
                            : command.getTabCompleter().onTabComplete(tab.getPlayer(), command, text[0], Arrays.copyOfRange(text, 1, text.length))));
                }
                break;
            default:
                run(console, line);
        }
    }

    private void run(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = command(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /**
     * Only enabled plug-ins' own commands are matched, lower-cased, without aliases or prefixes.
     * As a result, built-in commands such as plugins or version, which Bukkit runs itself, give
     * the unknown-command line here.
     */
    private Command command(String label) {
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            if (plugin.isEnabled() && plugin.getCommand(label.toLowerCase()) != null) {
                return plugin.getCommand(label.toLowerCase());
            }
        }
        return null;
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, Player::new);
    }

    /**
     * The Minecraft part comes from the minecraft.version property, with 1.12.2 when it is unset.
     */
    public String getVersion() {
        return "stand-in (MC: " + System.getProperty("minecraft.version", "1.12.2") + ")";
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public void shutdown() {
        running = false;
    }
}

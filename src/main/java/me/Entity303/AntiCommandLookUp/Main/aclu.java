/*
 * Keeps players without the AntiPluginLookUp.Allow permission from listing the server's commands,
 * plugins, version and help. Blocking runs on two paths. A ProtocolLib listener cancels client
 * tab-complete packets whose text matches a set of command prefixes. A Bukkit listener cancels
 * typed commands whose first word is in per-category lists, each category gated by config switches
 * and answered with a config message. The /antipluginlookup command reloads the config, prints
 * help or switches the Sprache key between Deutsch and English, and onEnable must run first to
 * check the config version, possibly rewrite spigot.yml and register the listeners, executor and
 * tab completer.
 */
package me.Entity303.AntiCommandLookUp.Main;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.reflect.FieldAccessException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin instance is its own event listener, command executor and tab completer, so every
 * handler shares the one FileConfiguration returned by getConfig().
 */
public final class aclu extends JavaPlugin implements Listener, TabCompleter {

    /**
     * Fixed path relative to the server's working directory, not the plugin data folder; the
     * version check in onEnable and the language switch in onCommand read and write this file
     * directly.
     */
    private File configFile = new File("plugins/AntiPluginLookUp", "config.yml");


    /**
     * The stored config is checked before saveDefaultConfig runs. An outdated file is removed and
     * the plugin re-enabled, and that nested run finds no file and writes the bundled defaults.
     * Tab blocking and the event and command hooks are installed only after these checks.
     */
    public void onEnable() {
        if(this.configFile.exists()) {
            // Loaded into a separate configuration object only to read PluginVersion; getConfig()
            // is not touched here.
            FileConfiguration cfg = YamlConfiguration.loadConfiguration(this.configFile);
            // A config from another plugin version is dropped and the plugin restarted
            if(cfg.getDouble("PluginVersion") < 1.7 || cfg.getDouble("PluginVersion") > 1.7) {
                // getDouble yields 0.0 when PluginVersion is absent, so a file without the key
                // also counts as a mismatch. For example, 1.6 and 1.8 both fail, and only exactly
                // 1.7 passes.
                this.configFile.delete();
                // Disabling and enabling by name runs onEnable again with the file gone. The
                // return below then keeps this outer call from registering listeners a second
                // time.
                Bukkit.getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("AntiPluginLookUp"));
                Bukkit.getPluginManager().enablePlugin(Bukkit.getPluginManager().getPlugin("AntiPluginLookUp"));
                return;
            }
        }
        // Writes the bundled config.yml only when no file exists, so a config that passed the
        // version check is kept as is.
        this.saveDefaultConfig();
        // Substring test on the server version text; any version string containing "1.13" takes
        // this branch.
        if(Bukkit.getServer().getVersion().contains("1.13")){
            if(this.getConfig().getBoolean("Blockiere113Tab")) {
                // On 1.13 tab completion is switched off in spigot.yml, which needs a restart
                File file = new File("spigot.yml");
                FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
                // spigot.yml is rewritten only when tab-complete is not already -1. For example, a
                // value of 0 is set to -1, saved and the server is shut down; on the next start
                // the value reads -1 and this block is skipped.
                if(cfg.getInt("commands.tab-complete") != -1 ) {
                    cfg.set("commands.tab-complete", -1);
                    try {
                        cfg.save(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Reads the saved file back into the same object; failures here are only
                        // printed.
                        cfg.load(file);
                    } catch (IOException | InvalidConfigurationException e) {
                        e.printStackTrace();
                    }
                    Bukkit.getConsoleSender().sendMessage("1.-13 TabCompletion is now disabled, restart your server.");
                    Bukkit.getServer().shutdown();
                }
            }
        }
        // Sees serverbound TAB_COMPLETE packets before the server handles them. Cancelling the
        // event drops the request, so the player receives no suggestions for it.
        ProtocolLibrary.getProtocolManager().addPacketListener(
                new PacketAdapter(this,
                        ListenerPriority.NORMAL,
                        PacketType.Play.Client.TAB_COMPLETE){
                    @Override
                    public void onPacketReceiving(PacketEvent event){
                        // Guards against any other packet type reaching this adapter, which is
                        // registered for TAB_COMPLETE only.
                        if(event.getPacketType() != PacketType.Play.Client.TAB_COMPLETE)
                            return;
                        try {
                            // Holders of AntiPluginLookUp.Allow skip both this filter and the
                            // typed-command filter in onPlayerCommandPreprocess.
                            if(event.getPlayer().hasPermission("AntiPluginLookUp.Allow")){
                                return;
                            }
                            // Reads the first String field of the packet, the text typed so far. A
                            // FieldAccessException from this read jumps to the catch below, before
                            // any cancel.
                            String message = event.getPacket()
                                    .getSpecificModifier(String.class).read(0);
                            // Lower-casing once makes every prefix test case-insensitive, so
                            // "/VER" is checked as "/ver".
                            message = message.toLowerCase();
                            // The first clause blocks completion of any command name: text
                            // starting with "/" and holding no space, such as "/pl". The later
                            // clauses extend the block past the name for the listed commands as
                            // long as the text has no double space, so "/ver " and "/help x" are
                            // blocked. "/tp steve" completes normally, because it has a space and
                            // matches no listed prefix. Any text beginning "/bukkit:" is blocked
                            // unless it contains a double space.
                            if((message.startsWith("/") && !message.contains(" "))
                                    || (message.startsWith("/ver") && !message.contains("  "))
                                    || (message.startsWith("/version") && !message.contains("  "))
                                    || (message.startsWith("/?") && !message.contains("  "))
                                    || (message.startsWith("/about") && !message.contains("  "))
                                    || (message.startsWith("/help") && !message.contains("  "))
                                    || (message.startsWith("/bukkit:") && (!message.contains("  ")
                                    || (message.contains(":") && !message.contains("  "))))
                                    || (message.startsWith("/bukkit:?") && !message.contains("  "))
                                    || (message.startsWith("/bukkit:help") && !message.contains("  "))
                                    || (message.startsWith("/minecraft:help") && !message.contains("  "))
                                    || (message.startsWith("/bukkit:ver") && !message.contains("  "))
                                    || (message.startsWith("/bukkit:version") && !message.contains("  "))
                                    || (message.startsWith("/bukkit:about") && !message.contains("  "))){
                                // Cancels the whole request, so no partial suggestions reach the
                                // client.
                                event.setCancelled(true);
                                // Reply text comes from the TabComplete key. & becomes the §
                                // colour marker and %player% becomes the player's list name, and
                                // the string is sent in place of suggestions.
                                String msg = aclu.this.getConfig().getString("TabComplete").replaceAll("&", "§")
                                        .replaceAll("%player%", event.getPlayer().getPlayerListName());
                                event.getPlayer().sendMessage(msg);
                            }
                        }catch (FieldAccessException ex){
                            // Only logged. The packet is not cancelled when its text can't be
                            // read, so that completion goes through.
                            aclu.this.getLogger().log(Level.WARNING, "Couldn't access field.", ex);
                        }
                    }
                });

        // Registers the @EventHandler method below, with this plugin as its owner.
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        // Executor and tab completer are both this instance, so onCommand and onTabComplete handle
        // every use of the command.
        this.getCommand("antipluginlookup").setExecutor(this);
        this.getCommand("antipluginlookup").setTabCompleter(this);
    }

    /**
     * HIGHEST priority runs after lower-priority listeners, so this cancel decision comes late. A
     * cancelled event is not dispatched as a command.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        // msgArr[0] is the command word including its slash; for example, "/bukkit:pl extra" gives
        // "/bukkit:pl". Arguments play no part in the match.
        String[] msgArr = event.getMessage().split(" ");

        // The lists are rebuilt on every command event. Entries are stored without the slash,
        // which is added at comparison time.
        List<String> plArr = new ArrayList<>();
        plArr.add("pl");
        plArr.add("plugins");
        plArr.add("bukkit:pl");
        plArr.add("bukkit:plugins");

        List<String> verArr = new ArrayList<>();
        verArr.add("ver");
        verArr.add("version");
        verArr.add("bukkit:ver");
        verArr.add("bukkit:version");

        List<String> abArr = new ArrayList<>();
        abArr.add("about");
        abArr.add("bukkit:about");

        List<String> frArray = new ArrayList<>();
        frArray.add("?");
        frArray.add("bukkit:?");
        frArray.add("bukkit:help");

        // icanhasbukkit joins the version list, so it is blocked and answered under the Version
        // settings.
        verArr.add("icanhasbukkit");

        List<String> hiArr = new ArrayList<>();
        hiArr.add("help");
        hiArr.add("bukkit:help");

        // Each of the five categories is checked on its own, so one command can hit two of them.
        // "/bukkit:help" is in both the help list and the question-mark list; with both enabled,
        // it is cancelled twice and can receive two messages.
        if (!event.getPlayer().hasPermission("AntiPluginLookUp.Allow")) {
            // The Blockiere* switch decides whether a category is blocked. The paired
            // Sende*Nachricht switch only decides whether the reply is sent, so with it false the
            // command is cancelled silently.
            if (this.getConfig().getBoolean("BlockiereHilfe")) {
                for (String helpLst : hiArr) {
                    // Case-insensitive exact match on the first word: "/HELP" matches "/help", but
                    // "/helpme" does not.
                    if (msgArr[0].equalsIgnoreCase("/" + helpLst.toLowerCase())) {
                        // Formatted like the tab reply, plus %break% becomes a newline, so one
                        // config value can produce several chat lines.
                        String hilfe = this.getConfig().getString("Hilfe").replaceAll("&", "§")
                                .replaceAll("%player%", event.getPlayer().getPlayerListName())
                                .replaceAll("%break%", "\n");
                        if (this.getConfig().getBoolean("SendeHilfeNachricht")) {
                            event.getPlayer().sendMessage(hilfe);
                        }
                        // Cancels whether or not a message was sent.
                        event.setCancelled(true);
                    }
                }
            }
            // Plugin-list commands, answered with the Plugins key.
            if (this.getConfig().getBoolean("BlockierePlugins")) {
                for (String pluginsLst : plArr) {
                    if (msgArr[0].equalsIgnoreCase("/" + pluginsLst.toLowerCase())) {
                        String pl = this.getConfig().getString("Plugins").replaceAll("&", "§")
                                .replaceAll("%player%", event.getPlayer().getPlayerListName())
                                .replaceAll("%break%", "\n");
                        if (this.getConfig().getBoolean("SendePluginsNachricht")) {
                            event.getPlayer().sendMessage(pl);
                        }
                        event.setCancelled(true);
                    }
                }
            }
            // Version commands, including icanhasbukkit, answered with the Version key.
            if (this.getConfig().getBoolean("BlockiereVersion")) {
                for (String verLst : verArr) {
                    if (msgArr[0].equalsIgnoreCase("/" + verLst.toLowerCase())) {
                        String ver = this.getConfig().getString("Version").replaceAll("&", "§")
                                .replaceAll("%player%", event.getPlayer().getPlayerListName())
                                .replaceAll("%break%", "\n");
                        if (this.getConfig().getBoolean("SendeVersionNachricht")) {
                            player.sendMessage(ver);
                        }
                        event.setCancelled(true);
                    }
                }
            }
            // About commands, answered with the About key.
            if (this.getConfig().getBoolean("BlockiereAbout")) {
                for (String aboutLst : abArr) {
                    if (msgArr[0].equalsIgnoreCase("/" + aboutLst.toLowerCase())) {
                        String about = this.getConfig().getString("About").replaceAll("&", "§")
                                .replaceAll("%player%", event.getPlayer().getPlayerListName())
                                .replaceAll("%break%", "\n");
                        if (this.getConfig().getBoolean("SendeAboutNachricht")) {
                            player.sendMessage(about);
                        }
                        event.setCancelled(true);
                    }
                }
            }
            // Question-mark commands and bukkit:help, answered with the FrageZeichen key.
            if (this.getConfig().getBoolean("BlockiereFrageZeichen")) {
                for (String frageLst : frArray) {
                    if (msgArr[0].equalsIgnoreCase("/" + frageLst.toLowerCase())) {
                        String frage = this.getConfig().getString("FrageZeichen").replaceAll("&", "§")
                                .replaceAll("%player%", event.getPlayer().getPlayerListName())
                                .replaceAll("%break%", "\n");
                        if (this.getConfig().getBoolean("SendeFrageZeichenNachricht")) {
                            player.sendMessage(frage);
                        }
                        event.setCancelled(true);
                    }
                }
            }
        }
    }

    /**
     * The outer switch on Sprache picks the reply language. The Deutsch and English branches offer
     * the same subcommands (reload, help, language/Sprache, and the bare command). They differ in
     * wording and in the reload reply style, and the English branch does not accept "hilfe". An
     * unknown Sprache value disables the plugin. An unknown first argument gets no reply.
     */
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (command.getName().equalsIgnoreCase("antipluginlookup")) {
            switch (this.getConfig().getString("Sprache")) {
                case "Deutsch": {
                    if(args.length >= 1) {
                        if (args[0].equalsIgnoreCase("reload")) {
                            if (sender.hasPermission("AntiPluginLookUp.Reload")) {
                                // The config is reloaded first and the inner switch then re-reads
                                // Sprache. The confirmation therefore uses the freshly loaded
                                // language: if the file was edited to English, this German branch
                                // replies in English.
                                this.reloadConfig();
                                switch (this.getConfig().getString("Sprache")) {
                                    case "Deutsch": {
                                        sender.sendMessage(ChatColor.AQUA + "AntiPluginLookUp " + ChatColor.DARK_GRAY + "| " + ChatColor.RED + "Die Config-Datei wurde gereloaded!");
                                        break;
                                    }
                                    case "English": {
                                        sender.sendMessage(ChatColor.AQUA + "AntiPluginLookUp " + ChatColor.DARK_GRAY + "| " + ChatColor.RED + "The Config was reloaded!");
                                        break;
                                    }
                                    // An invalid Sprache found after the reload is reported in
                                    // both languages. It is then overwritten with Deutsch, saved
                                    // and reloaded, so later commands take the German branch.
                                    default: {
                                        sender.sendMessage(ChatColor.AQUA + "AntiPluginLookUp " + ChatColor.DARK_GRAY + "| " + ChatColor.RED + "Error trying to load language " + '"' + this.getConfig().getString("Sprache") + '"' + "!" + "\n" + "Changing to German!" + "\n" + ChatColor.AQUA + "AntiPluginLookUp " + ChatColor.DARK_GRAY + "| " + ChatColor.RED + "Fehler beim Laden der Sprache " + '"' + this.getConfig().getString("Sprache") + '"' + "!" + "\n" + "Wechsle zu Deutsch!");
                                        this.getConfig().set("Sprache", "Deutsch");
                                        this.saveConfig();
                                        this.reloadConfig();
                                    }
                                }
                            } else {
                                // The literal text "null" in KeineRechte selects a generic
                                // unknown-command reply instead of a custom no-permission message,
                                // so the command looks as if it does not exist.
                                if (this.getConfig().getString("KeineRechte").equals("null")) {
                                    sender.sendMessage("Unknown command. Type " + '"' + "/help" + '"' + " for help.");
                                } else {
                                    sender.sendMessage(this.getConfig().getString("KeineRechte").replaceAll("&", "§")
                                            .replaceAll("%player%", sender.getName())
                                            .replaceAll("%break%", "\n"));
                                }
                            }
                        } else if ((args[0].equalsIgnoreCase("help")) || (args[0].equalsIgnoreCase("hilfe"))) {
                            // Five lines, one per subcommand spelling. Each starts with the
                            // formatted Prefix key and uses the label the sender typed, so an
                            // alias appears as "/<alias> help".
                            if (sender.hasPermission("AntiPluginLookUp.Help")) {
                                sender.sendMessage(this.getConfig().getString("Prefix").replaceAll("&", "§")
                                        .replaceAll("%player%", sender.getName())
                                        .replaceAll("%break%", "\n") + '/' + label + ' ' + "help" + " | Zeigt diese Nachricht!");
                                sender.sendMessage(this.getConfig().getString("Prefix").replaceAll("&", "§")
                                        .replaceAll("%player%", sender.getName())
                                        .replaceAll("%break%", "\n") + '/' + label + ' ' + "hilfe" + " | Zeigt diese Nachricht!");
                                sender.sendMessage(this.getConfig().getString("Prefix").replaceAll("&", "§")
                                        .replaceAll("%player%", sender.getName())
                                        .replaceAll("%break%", "\n") + '/' + label + ' ' + "language" + " | Ändert die Sprache!");
                                sender.sendMessage(this.getConfig().getString("Prefix").replaceAll("&", "§")
                                        .replaceAll("%player%", sender.getName())
                                        .replaceAll("%break%", "\n") + '/' + label + ' ' + "sprache" + " | Ändert die Sprache!");
                                sender.sendMessage(this.getConfig().getString("Prefix").replaceAll("&", "§")
                                        .replaceAll("%player%", sender.getName())
                                        .replaceAll("%break%", "\n") + '/' + label + ' ' + "reload" + " | Reloaded die Config-Datei!");

                            } else {
                                if (this.getConfig().getString("KeineRechte").equals("null")) {
                                    sender.sendMessage("Unknown command. Type " + '"' + "/help" + '"' + " for help.");
                                } else {
                                    sender.sendMessage(this.getConfig().getString("KeineRechte").replaceAll("&", "§")
                                            .replaceAll("%player%", sender.getName())
                                            .replaceAll("%break%", "\n"));
                                }
                            }
                        } else if(args[0].equalsIgnoreCase("language") || args[0].equalsIgnoreCase("Sprache")){
                            // args[1] is the requested language; without it, only the syntax line
                            // is sent.
                            if(args.length > 1){
                                // Case-insensitive, so the lower-case "deutsch" from tab
                                // completion is accepted. The confirmation is sent before the
                                // change, using the Prefix value already loaded.
                                if("Deutsch".equalsIgnoreCase(args[1])){
                                    sender.sendMessage(this.getConfig().getString("Prefix")
                                            .replaceAll("&", "§")
                                            .replaceAll("%player%", sender.getName())
                                            .replaceAll("%break%", "\n") + "Die Sprache wurde auf Deutsch gesetzt!");
                                    // The value is set, saved to configFile, reloadConfig runs,
                                    // and then configFile is loaded into the same object. The
                                    // final load leaves the in-memory config holding whatever that
                                    // fixed path contains. Save and load failures are only
                                    // printed.
                                    this.getConfig().set("Sprache", "Deutsch");
                                    try {
                                        this.getConfig().save(configFile);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    this.reloadConfig();
                                    try {
                                        this.getConfig().load(configFile);
                                    } catch (IOException | InvalidConfigurationException e) {
                                        e.printStackTrace();
                                    }
                                }else if("English".equalsIgnoreCase(args[1])){
                                    sender.sendMessage(this.getConfig().getString("Prefix")
                                            .replaceAll("&", "§")
                                            .replaceAll("%player%", sender.getName())
                                            .replaceAll("%break%", "\n") + "The language was set to english!");
                                    this.getConfig().set("Sprache", "English");
                                    try {
                                        this.getConfig().save(configFile);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    this.reloadConfig();
                                    try {
                                        this.getConfig().load(configFile);
                                    } catch (IOException | InvalidConfigurationException e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    // An unrecognised language name is echoed back with the two
                                    // accepted choices.
                                    sender.sendMessage(this.getConfig().getString("Prefix")
                                            .replaceAll("&", "§")
                                            .replaceAll("%player%", sender.getName())
                                            .replaceAll("%break%", "\n") + "/ " + label + " + " + args[1] + " <Deutsch|English>");
                                }
                            }else{
                                // Sent when only "language" or "Sprache" was given.
                                sender.sendMessage(this.getConfig().getString("Prefix")
                                        .replaceAll("&", "§")
                                        .replaceAll("%player%", sender.getName())
                                        .replaceAll("%break%", "\n") + "Syntax: /" + label + " language <Deutsch|English");
                            }
                        }
                    } else {
                        // With no arguments, holders of AntiPluginLookUp.Use get the plugin name,
                        // version and author lines. Everyone else gets the same generic or custom
                        // no-permission reply.
                        if (sender.hasPermission("AntiPluginLookUp.Use")) {
                            sender.sendMessage(ChatColor.RED + "AntiPluginLookUp");
                            sender.sendMessage(ChatColor.RED + "Version " + "1.7");
                            sender.sendMessage(ChatColor.RED + "by ExampleDev");
                        }else{
                            // Uses equalsIgnoreCase, so "NULL" also selects the generic reply
                            // here, unlike the equals checks in the other branches.
                            if(this.getConfig().getString("KeineRechte").equalsIgnoreCase("null")){
                                sender.sendMessage("Unknown command. Type " + '"' + "/help" + '"' + " for help.");
                            }else {
                                sender.sendMessage(this.getConfig().getString("KeineRechte").replaceAll("&", "§")
                                        .replaceAll("%player%", sender.getName())
                                        .replaceAll("%break%", "\n"));
                            }
                        }
                    }
                    break;
                }
                // Mirrors the German branch with English help text. Reload confirmations are built
                // from the Prefix key rather than fixed colours.
                case "English": {
                    if(args.length >= 1) {
                        if (args[0].equalsIgnoreCase("reload")) {
                            if (sender.hasPermission("AntiPluginLookUp.Reload")) {
                                this.reloadConfig();
                                switch (this.getConfig().getString("Sprache")) {
                                    case "Deutsch": {
                                        // Still chosen by the reloaded Sprache, so an edited file
                                        // can make this English branch answer in German.
                                        sender.sendMessage(this.getConfig().getString("Prefix").replaceAll("&", "§").replaceAll("%player%", sender.getName()).replaceAll("%break%", "\n") + " Die Config-Datei wurde gereloaded!");
                                        break;
                                    }
                                    case "English": {
                                        sender.sendMessage(this.getConfig().getString("Prefix").replaceAll("&", "§").replaceAll("%player%", sender.getName()).replaceAll("%break%", "\n") + " The Config was reloaded!");
                                        break;
                                    }
                                    default: {
                                        sender.sendMessage(ChatColor.AQUA + "AntiPluginLookUp " + ChatColor.DARK_GRAY + "| " + ChatColor.RED + "Error trying to load language " + '"' + this.getConfig().getString("Sprache") + '"' + "!" + "\n" + "Changing to German!" + "\n" + ChatColor.AQUA + "AntiPluginLookUp " + ChatColor.DARK_GRAY + "| " + ChatColor.RED + "Fehler beim Laden der Sprache " + '"' + this.getConfig().getString("Sprache") + '"' + "!" + "\n" + "Wechsle zu Deutsch!");
                                        this.getConfig().set("Sprache", "Deutsch");
                                        this.saveConfig();
                                        this.reloadConfig();
                                    }
                                }
                            } else {
                                if (this.getConfig().getString("KeineRechte").equals("null")) {
                                    sender.sendMessage("Unknown command. Type " + '"' + "/help" + '"' + " for help.");
                                } else {
                                    // Only & and %player% are replaced in this branch, so a
                                    // %break% in KeineRechte stays as literal text.
                                    sender.sendMessage(this.getConfig().getString("KeineRechte").replaceAll("&", "§").replaceAll("%player%", sender.getName()));
                                }
                            }
                        } else if (args[0].equalsIgnoreCase("help")) {
                            // Three lines; "hilfe" is neither listed nor accepted in this branch.
                            if (sender.hasPermission("AntiPluginLookUp.Help")) {
                                sender.sendMessage(this.getConfig().getString("Prefix").replaceAll("&", "§").replaceAll("%player%", sender.getName()).replaceAll("%break%", "\n") + '/' + label + ' ' + "help" + " | Shows this Message!");
                                sender.sendMessage(this.getConfig().getString("Prefix").replaceAll("&", "§").replaceAll("%player%", sender.getName()).replaceAll("%break%", "\n") + '/' + label + ' ' + "language" + " | Changes the language!");
                                sender.sendMessage(this.getConfig().getString("Prefix").replaceAll("&", "§").replaceAll("%player%", sender.getName()).replaceAll("%break%", "\n") + '/' + label + ' ' + "reload" + " | Reloads the Config!");
                            } else {
                                if (this.getConfig().getString("KeineRechte").equals("null")) {
                                    sender.sendMessage("Unknown command. Type " + '"' + "/help" + '"' + " for help.");
                                } else {
                                    sender.sendMessage(this.getConfig().getString("KeineRechte").replaceAll("&", "§").replaceAll("%player%", sender.getName()));
                                }
                            }
                        } else if (args[0].equalsIgnoreCase("language") || args[0].equalsIgnoreCase("Sprache")){
                            // Same language switch as the German branch, with the same
                            // save-then-load order on configFile.
                            if(args.length > 1){
                                if("Deutsch".equalsIgnoreCase(args[1])){
                                    sender.sendMessage(this.getConfig().getString("Prefix")
                                            .replaceAll("&", "§")
                                            .replaceAll("%player%", sender.getName())
                                            .replaceAll("%break%", "\n") + "Die Sprache wurde auf Deutsch gesetzt!");
                                    this.getConfig().set("Sprache", "Deutsch");
                                    try {
                                        this.getConfig().save(configFile);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    this.reloadConfig();
                                    try {
                                        this.getConfig().load(configFile);
                                    } catch (IOException | InvalidConfigurationException e) {
                                        e.printStackTrace();
                                    }
                                }else if("English".equalsIgnoreCase(args[1])){
                                    sender.sendMessage(this.getConfig().getString("Prefix")
                                            .replaceAll("&", "§")
                                            .replaceAll("%player%", sender.getName())
                                            .replaceAll("%break%", "\n") + "The language was set to english!");
                                    this.getConfig().set("Sprache", "English");
                                    try {
                                        this.getConfig().save(configFile);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    this.reloadConfig();
                                    try {
                                        this.getConfig().load(configFile);
                                    } catch (IOException | InvalidConfigurationException e) {
                                        e.printStackTrace();
                                    }
                                }else{
                                    sender.sendMessage(this.getConfig().getString("Prefix")
                                            .replaceAll("&", "§")
                                            .replaceAll("%player%", sender.getName())
                                            .replaceAll("%break%", "\n") + "/ " + label + " + " + args[1] + " <Deutsch|English>");
                                }
                            }else{
                                sender.sendMessage(this.getConfig().getString("Prefix")
                                        .replaceAll("&", "§")
                                        .replaceAll("%player%", sender.getName())
                                        .replaceAll("%break%", "\n") + "Syntax: /" + label + " language <Deutsch|English");
                            }
                        }
                    } else {
                        if (sender.hasPermission("AntiPluginLookUp.Use")) {
                            sender.sendMessage(ChatColor.RED + "AntiPluginLookUp");
                            sender.sendMessage(ChatColor.RED + "Version " + "1.7");
                            sender.sendMessage(ChatColor.RED + "by ExampleDev");
                        }else{
                            if(this.getConfig().getString("KeineRechte").equalsIgnoreCase("null")){
                                sender.sendMessage("Unknown command. Type " + '"' + "/help" + '"' + " for help.");
                            }else {
                                sender.sendMessage(this.getConfig().getString("KeineRechte").replaceAll("&", "§").replaceAll("%player%", sender.getName()));
                            }
                        }
                    }
                    break;
                }
                // For any Sprache other than Deutsch or English, the error lists both valid values
                // and the plugin disables itself.
                default: {
                    sender.sendMessage(ChatColor.AQUA + "AntiPluginLookUp " + ChatColor.DARK_GRAY + "| " + ChatColor.RED + "Error trying to load language " + '"' + this.getConfig().getString("Sprache") + '"' + "!" + "\n" + "Does it exist?" + "\n" + ChatColor.AQUA + "AntiPluginLookUp " + ChatColor.DARK_GRAY + "| " + ChatColor.RED + "Fehler beim Laden der Sprache " + '"' + this.getConfig().getString("Sprache") + '"' + "!" + "\n" + "Existiert sie?" + "\n" + "English" + "\n" + "Deutsch");
                    Bukkit.getPluginManager().disablePlugin(Bukkit.getPluginManager().getPlugin("AntiPluginLookUp"));
                }
            }
        }
        // Every path returns true, so Bukkit never prints the command's usage text.
        return true;
    }

    /**
     * Suggests subcommands and language names. The returned non-null list replaces the default
     * player-name suggestions.
     */
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        if (command.getName().equalsIgnoreCase("antipluginlookup")) {
            // The first argument is completed by its first letter only: "re" and "rxyz" both give
            // "reload". Anything else, including the empty string before anything is typed, gives
            // all three.
            if(args.length == 1){
                if(args[0].toLowerCase().startsWith("h")){
                    completions.add("help");
                    return completions;
                }else if(args[0].toLowerCase().startsWith("l")){
                    completions.add("language");
                    return completions;
                }else if(args[0].toLowerCase().startsWith("r")){
                    completions.add("reload");
                    return completions;
                }
                completions.add("help");
                completions.add("language");
                completions.add("reload");
                return completions;
            }else if(args.length == 2){
                // Only the exact word "language" gets language suggestions; "sprache" falls
                // through to the empty entry. Suggestions are lower case, which onCommand accepts
                // through equalsIgnoreCase.
                if(args[0].equalsIgnoreCase("language")){
                    if(args[1].toLowerCase().startsWith("d")){
                        completions.add("deutsch");
                        return completions;
                    }else if(args[1].toLowerCase().startsWith("e")){
                        completions.add("english");
                        return completions;
                    }
                    completions.add("deutsch");
                    completions.add("english");
                    return completions;
                }
                // A single empty string keeps the list non-null, so no player names are offered at
                // this position.
                return Collections.singletonList("");
            }else if(args.length > 2){
                // Beyond two arguments, the same empty entry suppresses further suggestions.
                return Collections.singletonList("");
            }
        }
        // Empty list for any other command name or for zero arguments.
        return completions;
    }
}

// Stand-in for Bukkit's JavaPlugin (see README.md): the plug-in of a jar with a plugin.yml, its data folder plugins/<name>.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements CommandExecutor {

    private String name;
    private File jar;
    private final Map<String, Command> commands = new HashMap<>();
    private FileConfiguration config;
    private boolean enabled;

    public static JavaPlugin load(File jar) throws Exception {
        Map<String, Object> description;
        try (JarFile file = new JarFile(jar)) {
            description = new Yaml().load(file.getInputStream(file.getEntry("plugin.yml")));
        }
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.name = (String) description.get("name");
        plugin.jar = jar;
        for (Object command : ((Map<?, ?>) description.get("commands")).keySet()) {
            plugin.commands.put((String) command, new Command((String) command));
        }
        return plugin;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public Command getCommand(String name) {
        // This is an exact, case-sensitive lookup, whereas Bukkit lower-cases the name and also
        // accepts the form prefixed with the plug-in name.
        return commands.get(name);
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    private File getConfigFile() {
        return new File("plugins/" + name, "config.yml");
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Only the data folder's file is read. Bukkit also sets the jar's config.yml as defaults,
        // so keys missing from the file give null, 0 or false here.
        config = YamlConfiguration.loadConfiguration(getConfigFile());
    }

    public void saveConfig() {
        try {
            getConfig().save(getConfigFile());
        } catch (IOException e) {
            getLogger().log(Level.SEVERE, "Could not save " + getConfigFile(), e);
        }
    }

    public void saveDefaultConfig() {
        if (!getConfigFile().exists()) {
            getConfigFile().getParentFile().mkdirs();
            try (JarFile file = new JarFile(jar)) {
                Files.copy(file.getInputStream(file.getEntry("config.yml")), getConfigFile().toPath());
            } catch (IOException e) {
                getLogger().log(Level.SEVERE, "Could not save " + getConfigFile(), e);
            }
        }
    }
}

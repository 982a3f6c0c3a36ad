// Stand-in for Bukkit's YAML configuration (see README.md), reading and writing through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        // Bukkit logs the failure, while here it is dropped silently.
        try {
            config.load(file);
        } catch (IOException | InvalidConfigurationException e) {
            // as on the host, a missing or broken file gives an empty configuration
        }
        return config;
    }

    public String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return new Yaml(options).dump(root);
    }

    public void loadFromString(String contents) throws InvalidConfigurationException {
        try {
            // A non-map top level escapes as ClassCastException; Bukkit reports
            // InvalidConfigurationException.
            Map<String, Object> loaded = new Yaml().load(contents);
            root = loaded == null ? new LinkedHashMap<>() : loaded;
        } catch (YAMLException e) {
            throw new InvalidConfigurationException();
        }
    }
}

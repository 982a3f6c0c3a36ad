// Stand-in for Bukkit's configuration error (see README.md).
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
}

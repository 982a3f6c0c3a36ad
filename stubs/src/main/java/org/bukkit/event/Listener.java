// Stand-in for Bukkit's listener mark (see README.md).
package org.bukkit.event;

public interface Listener {
}

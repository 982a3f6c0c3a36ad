// Stand-in for Bukkit's event priorities, called from first to last (see README.md).
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}

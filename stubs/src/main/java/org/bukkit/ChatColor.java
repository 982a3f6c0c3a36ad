// Stand-in for Bukkit's chat colours (see README.md).
package org.bukkit;

public enum ChatColor {
    AQUA('b'), DARK_GRAY('8'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}

// Stand-in for a Bukkit plug-in command named in plugin.yml (see README.md).
package org.bukkit.command;

public class Command {

    private final String name;
    /**
     * Starts null; Bukkit's PluginCommand defaults it to the owning plug-in.
     */
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public TabCompleter getTabCompleter() {
        return tabCompleter;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }
}

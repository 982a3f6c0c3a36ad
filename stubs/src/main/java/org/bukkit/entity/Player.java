// Stand-in for a Bukkit player (see README.md): with op every permission, without op none.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private boolean op;

    public Player(String name) {
        this.name = name;
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return op;
    }

    public String getName() {
        return name;
    }

    public String getPlayerListName() {
        return name;
    }

    public void setOp(boolean op) {
        this.op = op;
    }
}

package org.bukkit.command;

/**
 * Stand-in for the Bukkit API, not the real one.
 **/
public interface CommandSender {

	void sendMessage(String message);

	String getName();

	boolean isOp();

	boolean hasPermission(String name);
}

package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the Bukkit API, not the real one.
 **/
public interface Server {

	PluginManager getPluginManager();

	boolean dispatchCommand(CommandSender sender, String commandLine);

	ConsoleCommandSender getConsoleSender();

	OfflinePlayer getOfflinePlayer(String name);
}

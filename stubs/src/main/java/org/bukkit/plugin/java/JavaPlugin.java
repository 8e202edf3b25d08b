package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

/**
 * Stand-in for the Bukkit API, not the real one: the server calls init, then onEnable.
 **/
public abstract class JavaPlugin {

	private Server server;
	private File dataFolder;
	private final Map<String, PluginCommand> commands = new HashMap<>();

	/**
	 * Sets the server, the data folder and the commands declared in plugin.yml
	 **/
	public void init(Server server, File dataFolder, Set<String> commandNames){
		this.server = server;
		this.dataFolder = dataFolder;
		for(String name : commandNames){
			commands.put(name, new PluginCommand());
		}
	}

	public void onEnable(){
	}

	public PluginCommand getCommand(String name){
		return commands.get(name);
	}

	public Server getServer(){
		return server;
	}

	public File getDataFolder(){
		return dataFolder;
	}

	/**
	 * A resource of the plug-in's jar, null when absent
	 **/
	public InputStream getResource(String name){
		return getClass().getClassLoader().getResourceAsStream(name);
	}
}

/*
 * run creates the main class named in plugin.yml, gives it plugins/<name> as its data folder and
 * enables it. It then hands each trimmed line to console, which handles join, op, perm, give and
 * sudo itself and dispatches anything else as the console.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server, not a real one: loads one plug-in (a jar or a classes folder)
 * into plugins/ of its working folder and runs console lines until the end of input.
 **/
public class StandInServer implements Server, ConsoleCommandSender {

	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, StandInPlayer> players = new HashMap<>();
	private JavaPlugin plugin;

	private StandInServer(PrintStream out){
		this.out = out;
	}

	public static void main(String[] args) throws Exception {
		run(new File("."), new File(args[0]), new BufferedReader(new InputStreamReader(System.in)), System.out);
	}

	/**
	 * Loads the plug-in with dir as the working folder, enables it, then runs each line of in
	 **/
	@SuppressWarnings("unchecked")
	public static void run(File dir, File pluginFile, BufferedReader in, PrintStream out) throws Exception {
		StandInServer server = new StandInServer(out);
		Bukkit.setServer(server);
		URLClassLoader loader = new URLClassLoader(new URL[]{pluginFile.toURI().toURL()}, StandInServer.class.getClassLoader());
		Map<String, Object> description;
		try (InputStream yml = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(yml);
		}
		server.plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		File plugins = new File(dir, "plugins");
		plugins.mkdirs();
		server.plugin.init(server, new File(plugins, (String) description.get("name")), ((Map<String, Object>) description.get("commands")).keySet());
		server.plugin.onEnable();
		for(String line; (line = in.readLine()) != null;){
			try {
				server.console(line.trim());
			} catch (RuntimeException e) {
				e.printStackTrace(out);
			}
		}
	}

	private void console(String line){
		String[] word = line.split(" ", 3);
		switch(word[0]){
			case "join":
				StandInPlayer joined = player(word[1]);
				joined.online = true;
				pluginManager.callEvent(new PlayerJoinEvent(joined));
				break;
			case "op":
				player(word[1]).op = true;
				break;
			case "perm":
				player(word[1]).permissions.add(word[2]);
				break;
			case "give":
				player(word[1]).inventory.addItem(new ItemStack(word[2]));
				break;
			case "sudo":
				dispatchCommand(player(word[1]), word[2]);
				break;
			default:
				dispatchCommand(this, line);
		}
	}

	private StandInPlayer player(String name){
		return players.computeIfAbsent(name, StandInPlayer::new);
	}

	@Override
	public PluginManager getPluginManager(){
		return pluginManager;
	}

	@Override
	public boolean dispatchCommand(CommandSender sender, String commandLine){
		String[] word = commandLine.split(" ");
		PluginCommand command = plugin.getCommand(word[0].toLowerCase());
		if(command == null){
			// A real server also has built-in commands such as say. Here only the plug-in's own
			// commands exist, so anything else prints this line.
			out.println("Unknown command: " + commandLine);
			return false;
		}
		return command.execute(sender, word[0], Arrays.copyOfRange(word, 1, word.length));
	}

	@Override
	public ConsoleCommandSender getConsoleSender(){
		return this;
	}

	/**
	 * The player by name, online or not
	 **/
	@Override
	public OfflinePlayer getOfflinePlayer(String name){
		return player(name);
	}

	@Override
	public void sendMessage(String message){
		out.println(message);
	}

	@Override
	public String getName(){
		return "CONSOLE";
	}

	@Override
	public boolean isOp(){
		return true;
	}

	@Override
	public boolean hasPermission(String name){
		return true;
	}

	/**
	 * A player, online after joining; ops hold every permission
	 **/
	private class StandInPlayer implements Player {

		private final String name;
		private final Set<String> permissions = new HashSet<>();
		private final PlayerInventory inventory = new PlayerInventory();
		private boolean online, op;

		StandInPlayer(String name){
			this.name = name;
		}

		@Override
		public void sendMessage(String message){
			out.println("[" + name + "] " + message);
		}

		@Override
		public String getName(){
			return name;
		}

		@Override
		public boolean isOp(){
			return op;
		}

		@Override
		public boolean hasPermission(String node){
			return op || permissions.contains(node);
		}

		@Override
		public boolean isOnline(){
			return online;
		}

		@Override
		public PlayerInventory getInventory(){
			return inventory;
		}
	}
}

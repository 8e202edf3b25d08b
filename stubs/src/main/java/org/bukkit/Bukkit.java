package org.bukkit;

/**
 * Stand-in for the Bukkit API, not the real one: hands calls on to the server that was set.
 **/
public final class Bukkit {

	private static Server server;

	public static Server getServer(){
		return server;
	}

	public static void setServer(Server server){
		Bukkit.server = server;
	}

	public static OfflinePlayer getOfflinePlayer(String name){
		return server.getOfflinePlayer(name);
	}
}

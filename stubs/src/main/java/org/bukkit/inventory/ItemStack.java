package org.bukkit.inventory;

/**
 * Stand-in for the Bukkit API, not the real one: an item by its type name.
 **/
public class ItemStack {

	private final String type;

	public ItemStack(String type){
		this.type = type;
	}
}

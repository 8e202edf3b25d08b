package org.bukkit.inventory;

/**
 * Stand-in for the Bukkit API, not the real one: 36 slots, null where empty.
 **/
public class PlayerInventory {

	private final ItemStack[] contents = new ItemStack[36];

	public ItemStack[] getContents(){
		return contents.clone();
	}

	/**
	 * Puts the item into the first empty slot
	 **/
	public void addItem(ItemStack item){
		for(int i = 0; i < contents.length; i++){
			if(contents[i] == null){
				contents[i] = item;
				return;
			}
		}
	}
}

package org.bukkit.entity;

import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for the Bukkit API, not the real one.
 **/
public interface HumanEntity {

	PlayerInventory getInventory();
}

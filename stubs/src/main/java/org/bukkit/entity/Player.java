package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit API, not the real one.
 **/
public interface Player extends HumanEntity, OfflinePlayer, CommandSender {
}

/*
 * Runs /donator for all senders. With no arguments, a listed donator sees their rank, start date
 * and expiry. The argument help prints usage. Three arguments (<nick> <rank> <duration>) grant a
 * rank. A grant first checks that the duration ends in m or d with a whole number, or is exactly
 * 4ever. It then checks permission, that the rank exists, and the rank's online and
 * empty-inventory flags. Next it runs the rank's OnStart commands from the console, writes the
 * player's section into the plugin's data configuration and saves data.yml. Every path returns
 * true.
 */
package com.dalvavan;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;

public class Komande implements CommandExecutor {
	
	/**
	 * Shared plugin instance whose configuration fields this executor reads and writes directly.
	 */
	Donator plugin;
	
	public Komande(Donator instance){
		
		plugin = instance;
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Does not return, but with one argument no later block matches, so control reaches the
		// final return.
		if((args.length == 1) && args[0].equalsIgnoreCase("help")){
			sender.sendMessage(ChatColor.GOLD + "----- Donator Manager Help -----");
			sender.sendMessage(ChatColor.YELLOW + "/donator" + ChatColor.WHITE + " - " + ChatColor.YELLOW + "donator can check his status");
			sender.sendMessage(ChatColor.YELLOW + "/donator <nick> <rank> <duration (months or 4ever)>" + ChatColor.WHITE + " - " + ChatColor.YELLOW + "give donator rank to player");

		}
			/**
			 * Donator check his status
			 **/
		if(args.length == 0){
			Calendar datum_sad = Calendar.getInstance();
			
			// Operators always get NOT_DONATOR, even when data.yml holds an entry for them.
			if(!plugin.donation_packovi_yml.contains(sender.getName()) || sender.isOp()){
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Donator.messages_yml.getString("NOT_DONATOR")));
				return true;
			}
			
			SimpleDateFormat date_format = new SimpleDateFormat("dd.MM.yyyy");
				
				try {

					if(plugin.donation_packovi_yml.get(sender.getName() + ".Duration").equals("4ever")){
						
						// From is stored as a dd.MM.yyyy string by the grant path, and it is cast
						// to fill %from%.
						String DONATOR_STATUS = Donator.messages_yml.getString("DONATOR_STATUS").replace("%rank%", plugin.donation_packovi_yml.getString(sender.getName() + ".Rank")).replace("%from%", (CharSequence) plugin.donation_packovi_yml.get(sender.getName() + ".From"));
						String DONATOR_DURATION_FOREVER = Donator.messages_yml.getString("DONATOR_DURATION_FOREVER");
						
						sender.sendMessage(ChatColor.GOLD + "----- Donator " + sender.getName() + " -----");
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DONATOR_STATUS));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DONATOR_DURATION_FOREVER));

						
					}
					else{
						Date datum_do = date_format.parse((String) plugin.donation_packovi_yml.get(sender.getName() + ".Until"));
						String DONATOR_STATUS = Donator.messages_yml.getString("DONATOR_STATUS").replace("%rank%", plugin.donation_packovi_yml.getString(sender.getName() + ".Rank")).replace("%from%", (CharSequence) plugin.donation_packovi_yml.get(sender.getName() + ".From"));
						// %days% is the truncated whole days from now to Until, e.g. 2.5 days left
						// shows 2.
						String DONATOR_DURATION = Donator.messages_yml.getString("DONATOR_DURATION").replace("%until%", date_format.format(datum_do)).replace("%days%", Integer.toString(daysBetween(datum_sad.getTime(), datum_do)));

						sender.sendMessage(ChatColor.GOLD + "----- Donator " + sender.getName() + " -----");			
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DONATOR_STATUS));
						sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DONATOR_DURATION));
					}
					
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
		}
				
		
		/**
		 * Give donator rank
		 **/
		String trajanje = null;
		if(args.length == 3){
			// Accepts anything ending in m or d, or exactly 4ever; 4ever ends in r, so it needs
			// its own test.
			if(!args[2].endsWith("m") && !args[2].endsWith("d") && !args[2].equals("4ever")){
				String TIME_FORMAT_WRONG = Donator.messages_yml.getString("TIME_FORMAT_WRONG");
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', TIME_FORMAT_WRONG));
				return true;
			}
			else{
				if(args[2].endsWith("m")){
					// replace strips every m in the argument, not only the last one, so 12m
					// becomes 12.
					trajanje = args[2].replace("m", "");
				}
				
				if(args[2].endsWith("d")){
					trajanje = args[2].replace("d", "");
				}
				try {
					// The rest must be a whole number, such as 45 in 45d.
					if(trajanje != null) Integer.parseInt(trajanje);
				} catch (NumberFormatException e) {
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Donator.messages_yml.getString("TIME_FORMAT_WRONG")));
					return true;
				}
			}
		}
		
		if((args.length == 3)){
			// Allowed for operators, the console, or holders of donormanager.give; other senders
			// get no message.
			if(sender.isOp() || sender instanceof ConsoleCommandSender || sender.hasPermission("donormanager.give")){
				
			Calendar date = Calendar.getInstance();
			SimpleDateFormat date_format = new SimpleDateFormat("dd.MM.yyyy");
			
			// Uses the rank names cached at enable time, not a fresh read of ranks.yml.
			if(plugin.ranks.contains(args[1])){
				OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
				if(plugin.ranks_yml.getBoolean(args[1] + ".RequireOnline") && !player.isOnline()){
					String PLAYER_NOT_ONLINE = Donator.messages_yml.getString("PLAYER_NOT_ONLINE").replace("%player%", args[0]);
					sender.sendMessage(ChatColor.translateAlternateColorCodes('&', PLAYER_NOT_ONLINE));
					return true;
				}
				
				// The inventory check runs only when both NeedEmptyInventory and RequireOnline are
				// set and the player is online; any non-null slot blocks the grant.
				if(plugin.ranks_yml.getBoolean(args[1] + ".NeedEmptyInventory") && plugin.ranks_yml.getBoolean(args[1] + ".RequireOnline")){
					if(player.isOnline()){
						HumanEntity p = (HumanEntity) player;
						for ( ItemStack item : p.getInventory().getContents() )
						{
						    if ( item != null)
						    {
								String PLAYER_INVENTORY = Donator.messages_yml.getString("PLAYER_INVENTORY").replace("%player%", args[0]);
								sender.sendMessage(ChatColor.translateAlternateColorCodes('&', PLAYER_INVENTORY));
								return true;
						    }
						}
					}
				}

					/**
					 * Executes commands on start
					 **/
					for (Iterator<?> i = plugin.ranks_yml.getList(args[1] + ".OnStart").iterator(); i.hasNext();) {
							Object o = i.next();
							String command = o.toString().replace("%player%", args[0]);
							Bukkit.getServer().dispatchCommand(plugin.getServer().getConsoleSender(),command);
					}

		        	
		        	// From is always today, so a repeat grant overwrites the earlier start date
		        	// and rank.
		        	plugin.donation_packovi_yml.set(args[0] + ".From", date_format.format(date.getTime()));
		        	plugin.donation_packovi_yml.set(args[0] + ".Rank", args[1]);
		        	if(args[2].equals("4ever")){
		        		plugin.donation_packovi_yml.set(args[0] + ".Duration", args[2]);
			        	String DONATOR_RANK_GIVEN = Donator.messages_yml.getString("DONATOR_RANK_GIVEN").replace("%rank%", args[1]).replace("%player%", args[0]);
			        	
			        	sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DONATOR_RANK_GIVEN));
			        	
			        	String DONATOR_RANK_GIVEN_FOREVER = Donator.messages_yml.getString("DONATOR_RANK_GIVEN_FOREVER");

			        	sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DONATOR_RANK_GIVEN_FOREVER));


		        		
		        	}
		        	else{
			        	// trajanje is set here because any non-4ever value passed the m or d check
			        	// and parsed as an int.
			        	int x = Integer.parseInt(trajanje);
			        	if(args[2].endsWith("d")){
			        		date.add(Calendar.DATE, x);
			        	}
			        	else{
			        		// Calendar.add clamps the day to the target month's length, so day 31
			        		// plus 1 month into a 30-day month gives day 30.
			        		date.add(Calendar.MONTH, x);
			        	}

			        	// Duration keeps only the number without its unit, while the join check
			        	// relies on Until.
			        	plugin.donation_packovi_yml.set(args[0] + ".Duration", trajanje);
			        	plugin.donation_packovi_yml.set(args[0] + ".Until", date_format.format(date.getTime()));
			        	
			        	String DONATOR_RANK_GIVEN = Donator.messages_yml.getString("DONATOR_RANK_GIVEN").replace("%rank%", args[1]).replace("%player%", args[0]);
			        	
			        	sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DONATOR_RANK_GIVEN));
			        	
			        	String DONATOR_RANK_GIVEN_UNTIL = Donator.messages_yml.getString("DONATOR_RANK_GIVEN_UNTIL").replace("%until%", date_format.format(date.getTime()));

			        	sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DONATOR_RANK_GIVEN_UNTIL));

		        	}

			}
			else{
				String DONATOR_RANK_NOT_EXISTS = Donator.messages_yml.getString("DONATOR_RANK_NOT_EXISTS").replace("%rank%", args[1]);
				
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DONATOR_RANK_NOT_EXISTS));
				
				String DONATOR_AVAILABLE_RANKS = Donator.messages_yml.getString("DONATOR_AVAILABLE_RANKS");
				// Builds a comma-separated list: the first key sets it and later keys append, so
				// ranks a and b give "a, b". With no keys it stays null, and concatenation prints
				// that as null.
				String AVAILABLE_RANKS = null;
				for(String rank: plugin.ranks_yml.getKeys(false)){
					if(AVAILABLE_RANKS != null){
						AVAILABLE_RANKS = AVAILABLE_RANKS + ", " + rank;
					}
					if(AVAILABLE_RANKS == null){
						AVAILABLE_RANKS = rank;
					}
				}
				
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', DONATOR_AVAILABLE_RANKS) + AVAILABLE_RANKS);

			}
	        	// Saves after both the granted and unknown-rank branches, but only for permitted
	        	// senders.
	        	try {
					plugin.donation_packovi_yml.save(plugin.donation_packovi_file);
				} catch (IOException e) {
				  e.printStackTrace();
				}
			}

		}
				
		return true;

	}

	/**
	 * Same day count as in Donator, truncated toward zero.
	 */
	public int daysBetween(Date d1, Date d2){
		return (int)((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
	}
}

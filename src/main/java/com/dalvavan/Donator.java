/*
 * Runs donator ranks for a Bukkit server. When enabled, it registers the command executor and its
 * own join listener. It makes sure the data folder exists, along with data.yml, messages.yml and
 * ranks.yml, then loads all three and caches the top-level rank names in ranks. Komande reads and
 * writes the same donation_packovi_yml, ranks and static messages_yml, so these fields are shared
 * state between the two classes. On each join, a player whose timed rank has reached its Until
 * date gets that rank's OnEnd commands run from the console, and the player's entry is deleted.
 */
package com.dalvavan;

import com.dalvavan.YMLs.Messages;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Donator extends JavaPlugin implements Listener{

  /**
   * Plugin dir
   **/
  public static File pluginFolder;
  
  /**
   * Plugin storage
   **/
  public FileConfiguration donation_packovi_yml = null;
  /**
   * data.yml holds one section per player name, with From, Rank, Duration and, for timed ranks,
   * Until, all in dd.MM.yyyy.
   */
  public File donation_packovi_file = null;
  
  /**
   * Plugin configs
   **/
  public FileConfiguration ranks_yml = null;
  public File ranks_file = null;
  
  /**
   * Plugin messages
   **/
  public static FileConfiguration messages_yml = null;
  public File messages_file = null;
  
  /**
   * Built at field initialisation, before onEnable has loaded any file.
   */
  Messages messages = new Messages(this);

  /**
   * Filled only once, in onEnable, so Komande checks rank names against the keys present at enable
   * time.
   */
  ArrayList<String> ranks = new ArrayList<String>();

  @Override
  public void onEnable() {
	  
	  // Passing this instance lets the executor read and write the same configuration fields.
	  getCommand("donator").setExecutor(new Komande(this));
	  
	  PluginManager pm = getServer().getPluginManager();
	  
	  pm.registerEvents(this, this);
	  
	  Donator.pluginFolder = getDataFolder();
	  
	  /**
	   * Check if plugin directory exists, if not, create it
	   **/
	  if(!pluginFolder.exists()){
		  try{
			  pluginFolder.mkdir();
		  } catch(Exception e){}
	  }
	  	
	  /**
	   * Data File path
	   **/
	  donation_packovi_file = new File(getDataFolder(), "data.yml");
	  
		if(!donation_packovi_file.exists()) {
			try {
				//File Doesn't exist, create it.
				donation_packovi_file.createNewFile();
			}catch(Exception e){}
		}
		/**
		 * Loads data
		 **/
		donation_packovi_yml = YamlConfiguration.loadConfiguration(donation_packovi_file);

		
		/**
		 * Language File path
		 **/
		messages_file = new File(getDataFolder(), "messages.yml");
		
		if(!messages_file.exists()) {
		    try {
			//File Doesn't exist, create it.
			messages_file.createNewFile();
		    }catch(Exception e){}
		}
		
		/**
		 * Loads messages
		 **/
		messages_yml = YamlConfiguration.loadConfiguration(messages_file);
		
		// Called after messages_yml is assigned, so the static field is already loaded when Check
		// runs.
		Messages.Check();
		
		/**
		 * Ranks File path
		 **/
	  ranks_file = new File(this.getDataFolder(), "ranks.yml");
		if(!ranks_file.exists()) {
			ranks_file.getParentFile().mkdirs();
			// Only ranks.yml is seeded from the bundled resource; data.yml and messages.yml start
			// as empty files.
			copy(getResource("ranks.yml"), ranks_file);
		}
		
		ranks_yml = YamlConfiguration.loadConfiguration(ranks_file);
			
		// getKeys(false) returns top-level keys only, so each rank is a top-level section holding
		// OnStart, OnEnd, RequireOnline and NeedEmptyInventory.
		for(String key : ranks_yml.getKeys(false)){
			ranks.add(key);
		}
		
		try {
			messages_yml.save(messages_file);
		} catch (IOException e) {
		  e.printStackTrace();
		}
  }

	/**
	 * Copies a bundled resource into a file
	 **/
  private static void copy(InputStream in, File file) {
	    try {
	        OutputStream out = new FileOutputStream(file);
	        byte[] buf = new byte[1024];
	        int len;
	        // read returns -1 at end of stream, so any non-positive count stops the copy.
	        while((len=in.read(buf))>0){
	            out.write(buf,0,len);
	        }
	        out.close();
	        in.close();
	    } 
	    catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * Checks if donator has expired with the duration
	 **/
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		Player player = event.getPlayer();
			// Only players with a section are checked, and entries whose Duration is 4ever are
			// never expired.
			if (donation_packovi_yml.contains(player.getName()) && !donation_packovi_yml.get(player.getName() + ".Duration").equals("4ever")){
				Calendar datum_sad = Calendar.getInstance();
				try {
					Date datum_do = new SimpleDateFormat("dd.MM.yyyy").parse((String) donation_packovi_yml.get(player.getName() + ".Until"));
					// A result of zero or less counts as expired. For example, if Until is
					// tomorrow at midnight and it is noon now, the 12 hours truncate to 0, so the
					// rank already ends.
					if(daysBetween(datum_sad.getTime(), datum_do) == 0 || daysBetween(datum_sad.getTime(), datum_do) < 0){
						
						// Reads the list at <rank>.OnEnd, and a missing list falls back to an
						// empty one, so nothing runs; %player% becomes the joining name.
						for (Iterator<?> i = ranks_yml.getList(donation_packovi_yml.get(player.getName() + ".Rank") + ".OnEnd", new ArrayList<Object>()).iterator(); i.hasNext();) {
							Object o = i.next();
							String command = o.toString().replace("%player%", player.getName());
							Bukkit.getServer().dispatchCommand(this.getServer().getConsoleSender(),command);
						}
						// Setting the name key to null removes the whole player section, including
						// From, Rank, Duration and Until.
						donation_packovi_yml.set(player.getName(), null);
					}
						// Saves after every check of a timed entry, whether or not it expired.
						try {
							donation_packovi_yml.save(donation_packovi_file);
						} catch (IOException e) {
						  e.printStackTrace();
						}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
	}

	/**
	 * Checks date duration
	 **/
    public int daysBetween(Date d1, Date d2){
        // The divisor is 86,400,000 ms per day, and the cast truncates toward zero, e.g. 36 hours
        // gives 1.
        return (int)((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
    }
  
}

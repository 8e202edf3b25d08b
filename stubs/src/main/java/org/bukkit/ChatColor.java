package org.bukkit;

import java.util.regex.Pattern;

/**
 * Stand-in for the Bukkit API, not the real one: colours as section-sign codes.
 **/
public enum ChatColor {

	GOLD('6'), YELLOW('e'), WHITE('f');

	private final char code;

	ChatColor(char code){
		this.code = code;
	}

	@Override
	public String toString(){
		return "\u00a7" + code;
	}

	/**
	 * Turns the alternate character followed by a colour or format code into the section-sign form
	 **/
	public static String translateAlternateColorCodes(char altColorChar, String text){
		return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-or])", Pattern.CASE_INSENSITIVE)
				.matcher(text).replaceAll(m -> "\u00a7" + m.group(1).toLowerCase());
	}
}

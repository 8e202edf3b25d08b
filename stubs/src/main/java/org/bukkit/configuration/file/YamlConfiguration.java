package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API, not the real one: loads a YAML file with SnakeYAML.
 **/
public class YamlConfiguration extends FileConfiguration {

	/**
	 * A missing or empty file loads as empty
	 **/
	@SuppressWarnings("unchecked")
	public static YamlConfiguration loadConfiguration(File file){
		YamlConfiguration config = new YamlConfiguration();
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			Object data = new Yaml().load(in);
			if(data instanceof Map){
				config.root = (Map<String, Object>) data;
			}
		} catch (IOException e) {
		}
		return config;
	}
}

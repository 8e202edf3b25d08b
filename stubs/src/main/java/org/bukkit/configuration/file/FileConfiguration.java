package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API, not the real one: YAML values as nested sections, reached by
 * dotted paths such as bob.Until.
 **/
public class FileConfiguration {

	protected Map<String, Object> root = new LinkedHashMap<>();

	public Object get(String path){
		Object node = root;
		for(String key : path.split("\\.")){
			if(!(node instanceof Map)){
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	public boolean contains(String path){
		return get(path) != null;
	}

	public String getString(String path){
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path){
		return Boolean.TRUE.equals(get(path));
	}

	public List<?> getList(String path){
		Object value = get(path);
		return value instanceof List ? (List<?>) value : null;
	}

	/**
	 * The list at path, or def when there is none
	 **/
	public List<?> getList(String path, List<?> def){
		List<?> value = getList(path);
		return value != null ? value : def;
	}

	/**
	 * The top-level keys in file order
	 **/
	public Set<String> getKeys(boolean deep){
		return new LinkedHashSet<>(root.keySet());
	}

	/**
	 * Sets the value, creating missing sections; null removes the entry
	 **/
	@SuppressWarnings("unchecked")
	public void set(String path, Object value){
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for(int i = 0; i < keys.length - 1; i++){
			if(!(section.get(keys[i]) instanceof Map)){
				if(value == null){
					return;
				}
				section.put(keys[i], new LinkedHashMap<String, Object>());
			}
			section = (Map<String, Object>) section.get(keys[i]);
		}
		if(value == null){
			section.remove(keys[keys.length - 1]);
		}
		else{
			section.put(keys[keys.length - 1], value);
		}
	}

	/**
	 * Writes block-style YAML, creating missing parent folders
	 **/
	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(root, out);
		}
	}
}

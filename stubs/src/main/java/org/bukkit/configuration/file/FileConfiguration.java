package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in of Bukkit's YAML config: the values of one file over the defaults of the plugin's
 * config.yml. With copyDefaults, the defaults are written with the values on save.
 */
public class FileConfiguration extends ConfigurationSection {

	private final Map<String, Object> values, defaults;
	private boolean copyDefaults;

	public FileConfiguration(File file, InputStream defaults) throws IOException {
		super(null, "");
		this.values = read(file.exists() ? Files.newInputStream(file.toPath()) : null);
		this.defaults = read(defaults);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> read(InputStream in) throws IOException {
		if (in == null)
			return new LinkedHashMap<>();
		try (in) {
			// A file whose top level is not a map fails here with a ClassCastException, while
			// Bukkit reports an invalid configuration.
			Map<String, Object> map = new Yaml().load(in);
			return map == null ? new LinkedHashMap<>() : map;
		}
	}

	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean copy) {
		copyDefaults = copy;
		return this;
	}

	public List<Map<String, Object>> maps() {
		List<Map<String, Object>> maps = new ArrayList<>(List.of(values));
		if (copyDefaults)
			maps.add(defaults);
		return maps;
	}

	public static Object find(Map<String, Object> map, String path) {
		Object o = map;
		for (String key : path.isEmpty() ? new String[0] : path.split("\\."))
			o = o instanceof Map ? ((Map<?, ?>) o).get(key) : null;
		return o;
	}

	public Object lookup(String path) {
		Object o = find(values, path);
		return o != null ? o : find(defaults, path);
	}

	@SuppressWarnings("unchecked")
	public void put(String path, Object value) {
		Map<String, Object> map = values;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			if (!(map.get(keys[i]) instanceof Map))
				map.put(keys[i], new LinkedHashMap<String, Object>());
			map = (Map<String, Object>) map.get(keys[i]);
		}
		if (value == null)
			map.remove(keys[keys.length - 1]);
		else
			map.put(keys[keys.length - 1], value);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> merge(Map<String, Object> under, Map<String, Object> over) {
		Map<String, Object> out = new LinkedHashMap<>(under);
		over.forEach((k, v) -> out.put(k, v instanceof Map && under.get(k) instanceof Map
				? merge((Map<String, Object>) under.get(k), (Map<String, Object>) v) : v));
		return out;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), new Yaml(options).dump(copyDefaults ? merge(defaults, values) : values));
	}
}

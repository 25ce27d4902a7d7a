package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in of Bukkit's ConfigurationSection: dotted paths into the config below this section's
 * path; a value the config lacks is read from the defaults.
 */
public class ConfigurationSection {

	private final FileConfiguration root;
	private final String path;

	protected ConfigurationSection(FileConfiguration root, String path) {
		this.root = root;
		this.path = path;
	}

	private FileConfiguration root() {
		return root == null ? (FileConfiguration) this : root;
	}

	private String full(String key) {
		return path.isEmpty() ? key : path + "." + key;
	}

	public Object get(String key) {
		return root().lookup(full(key));
	}

	public boolean contains(String key) {
		return get(key) != null;
	}

	public void set(String key, Object value) {
		root().put(full(key), value);
	}

	public String getString(String key) {
		Object o = get(key);
		return o == null ? null : o.toString();
	}

	public boolean getBoolean(String key) {
		return Boolean.TRUE.equals(get(key));
	}

	public int getInt(String key) {
		Object o = get(key);
		return o instanceof Number ? ((Number) o).intValue() : 0;
	}

	public double getDouble(String key) {
		Object o = get(key);
		return o instanceof Number ? ((Number) o).doubleValue() : 0;
	}

	public List<String> getStringList(String key) {
		List<String> list = new ArrayList<>();
		Object value = get(key);
		// Every element is turned into text here, even nulls and maps; Bukkit keeps only strings
		// and primitive wrappers.
		if (value instanceof List)
			for (Object o : (List<?>) value)
				list.add(String.valueOf(o));
		return list;
	}

	public ConfigurationSection getConfigurationSection(String key) {
		Object o = get(key);
		return o instanceof Map ? new ConfigurationSection(root(), full(key)) : null;
	}

	/** The keys directly below this section, the defaults' too when they are copied. */
	public Set<String> getKeys(boolean deep) {
		// deep is ignored: only the keys directly below come back, where Bukkit with deep true
		// gives every nested path.
		Set<String> keys = new LinkedHashSet<>();
		for (Map<String, Object> map : root().maps()) {
			Object section = FileConfiguration.find(map, path);
			if (section instanceof Map)
				for (Object k : ((Map<?, ?>) section).keySet())
					keys.add(String.valueOf(k));
		}
		return keys;
	}
}

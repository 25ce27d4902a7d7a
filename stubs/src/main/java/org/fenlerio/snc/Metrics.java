/*
 * The constructor ignores the plugin it is given.
 */
package org.fenlerio.snc;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in of the statistics class that plugins copy into their own package: its server can't be
 * reached from here, so it sends nothing.
 */
public class Metrics {

	public Metrics(JavaPlugin plugin) {
	}
}

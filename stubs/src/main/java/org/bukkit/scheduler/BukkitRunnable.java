package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in of Bukkit's BukkitRunnable: runs on the server thread after a delay in ticks, once or
 * every period ticks (a period below 1 runs every tick).
 */
public abstract class BukkitRunnable implements Runnable {

	public long due, period;
	public boolean cancelled;

	public void runTask(JavaPlugin plugin) {
		runTaskTimer(plugin, 0, -1);
	}

	public void runTaskLater(JavaPlugin plugin, long delay) {
		runTaskTimer(plugin, delay, -1);
	}

	public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
		// Rescheduling is not refused here; Bukkit throws IllegalStateException.
		this.period = period;
		plugin.getServer().schedule(this, delay);
	}

	public void cancel() {
		cancelled = true;
	}
}

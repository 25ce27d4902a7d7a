package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Stand-in of the Minecraft server (the host): one flat world, the online players, the event bus,
 * a scheduler of 20 ticks a second, and the console's output.
 */
public class Server {

	private static final int[] ANSI = { 30, 34, 32, 36, 31, 35, 33, 37, 90, 94, 92, 96, 91, 95, 93, 97 };

	public final File root;
	public final World world = new World();
	final ConsoleCommandSender console = new ConsoleCommandSender();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final List<BukkitRunnable> tasks = new ArrayList<>();
	private long tick;
	private long nextTickAt = System.currentTimeMillis() + 50;

	public Server(File root) {
		this.root = root;
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	/**
	 * Only an exact, case-sensitive name is found here; Bukkit's getPlayer also matches an online
	 * player by a case-insensitive start of the name.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	/** A console line: colour codes in a terminal's colours, else left out. */
	public void log(String line) {
		if (System.console() == null) {
			System.out.println(line.replaceAll("§.", ""));
			return;
		}
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < line.length(); i++) {
			if (line.charAt(i) != '§' || i + 1 == line.length()) {
				s.append(line.charAt(i));
				continue;
			}
			int colour = "0123456789abcdef".indexOf(line.charAt(++i));
			if (colour >= 0 || line.charAt(i) == 'r')
				s.append("\u001b[").append(colour >= 0 ? ANSI[colour] : 0).append('m');
		}
		System.out.println(s.append("\u001b[0m"));
	}

	/** A player joins at the spawn, with his connection set up before the join event. */
	public Player join(String name) {
		Player p = new CraftPlayer(name, Bukkit.getOfflinePlayer(name).getUniqueId(), new Location(world, 0.5, 64, 0.5));
		players.put(name, p);
		log(name + " joined the game");
		pluginManager.callEvent(new PlayerJoinEvent(p));
		return p;
	}

	public void quit(Player p) {
		players.remove(p.getName());
		log(p.getName() + " left the game");
		pluginManager.callEvent(new PlayerQuitEvent(p));
	}

	public void schedule(BukkitRunnable task, long delay) {
		task.due = tick + Math.max(0, delay);
		tasks.add(task);
	}

	private void tick() {
		tick++;
		for (BukkitRunnable task : new ArrayList<>(tasks)) {
			if (!task.cancelled && task.due <= tick) {
				try {
					task.run();
				} catch (RuntimeException e) {
					log("Task " + task.getClass().getName() + " failed: " + e);
				}
				task.due = tick + Math.max(1, task.period);
				task.cancelled |= task.period < 0;
			}
			if (task.cancelled)
				tasks.remove(task);
		}
	}

	/** Runs every tick that is due by the given time. */
	public void runTicksUntil(long time) {
		// Ticks pass only when this is called, not on a server thread of their own.
		for (; nextTickAt <= time; nextTickAt += 50)
			tick();
	}

	public long nextTickAt() {
		return nextTickAt;
	}
}

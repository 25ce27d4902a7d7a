/*
 * Plugin entry point for a server anti-cheat. On enable it merges default config, reads the
 * prefix, the team member names and the per-module enabled flags, then starts a background tick
 * thread. If the tick counter stays under the bounds in supportedVersions, it builds the check
 * listeners and registers them. Modules whose blocked.<name>.enabled flag is false go into the
 * static ignore list, which registerEvents uses to skip them and mark them red in the summary.
 * Static helpers reach the instance through ac(), which returns the inst set in onEnable, so they
 * only work after enable.
 */
package org.fenlerio.snc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.fenlerio.snc.check.Fly;
import org.fenlerio.snc.check.Glide;
import org.fenlerio.snc.check.GodMode;
import org.fenlerio.snc.check.Speed;
import org.fenlerio.snc.check.aim.HitDirection;
import org.fenlerio.snc.check.aim.Killaura;
import org.fenlerio.snc.check.aim.Reach;
import org.fenlerio.snc.command.SNCCommand;
import org.fenlerio.snc.events.Manager;
import org.fenlerio.snc.runs.RunCatch;
import org.fenlerio.snc.runs.TickExist;
import org.fenlerio.snc.utils.PlayerUtil;

public class AntiCheat extends JavaPlugin {

	// Removal runnables per player
	public HashMap<UUID, BukkitRunnable> thread = new HashMap<>();
	// Damaged player list with auto remove runnable
	public TempList<UUID> damaged = new TempList<>(new Caller<UUID>() {
		// TempList calls this before it stores the object, so the removal task is queued first; 45
		// ticks is about 2.25 seconds at the usual 20 ticks per second.
		@Override
		public void add(Object object) {
			// Schedule removal
			BukkitRunnable t = new BukkitRunnable() {
				public void run() {
					// And remove player from the list
					damaged.remove(object);
				}
			};
			// Start runnable
			t.runTaskLater(AntiCheat.ac(), 45);
			// Remember the runnable for this player
			thread.put((UUID) object, t);
		}

		// TempList.remove calls this before dropping the entry; nothing is undone here, so the
		// stored runnable stays in thread.
		@Override
		public void remove(Object object) {
		}

	});

	public String prefix = "§bAntiCheat §8| §r";
	/**
	 * Stays null until registerEvents sees at least one listener, then collects the module summary
	 * printed by sendMessage("mods").
	 */
	public String supportedMods = null;
	public List<Listener> listeners = new ArrayList<>();
	public List<UUID> TEAMMEMBER = new ArrayList<>();
	public String nopermission;
	public static int ticksExist = 0;
	public Map<String, String> message = new HashMap<>();
	/**
	 * Bounds for the start-up gate in onEnable; the last entry is the limit that ticksExist must
	 * stay below for the checks to start.
	 */
	public int[] supportedVersions = { 49, 47, 41 };

	private static AntiCheat inst;
	/**
	 * Lower-case module names disabled in config, compared with the lower-cased listener class
	 * names in registerEvents.
	 */
	public static ArrayList<String> ignore = new ArrayList<>();

	public void onEnable() {
		super.onEnable();

		System.out.println();

		// Writes default values into config.yml before any key is read below.
		getConfig().options().copyDefaults(true);
		this.saveConfig();

		try {
			// Any failure here is swallowed, so start-up continues without it.
			new Metrics(this);
		} catch (Exception err) {
		}

		// Converts & colour codes to the § form that chat messages use.
		prefix = getConfig().getString("prefix").replace("&", "§");

		// An absent or empty list is replaced by one placeholder name and saved, so addTeamMember
		// always has an entry to resolve.
		if (!getConfig().contains("teammember") || getConfig().getStringList("teammember").isEmpty()) {
			ArrayList<String> list = new ArrayList<>();
			list.add("ExampleAdmin");
			getConfig().set("teammember", list);
			this.saveConfig();
		}

		// The blocked section must exist, because getKeys is called on it without a null check.
		ConfigurationSection mods = getConfig().getConfigurationSection("blocked");

		for (String mod : mods.getKeys(false)) {
			boolean enabled = getConfig().getBoolean("blocked." + mod + ".enabled");
			if (!enabled) {
				System.out.println("[SafeNoCheat] Ignore module: " + mod);
				ignore.add(mod.toLowerCase());
			}
		}

		// Set before the tick thread starts, so code reached from that thread can call ac().
		inst = this;
		ticksExist = 0;
		TickExist tickExist;
		// Runs TickExist every 10 ms on its own thread; the reference is kept so the gate below
		// can cancel it.
		period(10, false, tickExist = new TickExist());

		try {
			Thread.sleep(100);
			// ^ is XOR, not a power: for example, 5 becomes 7. nextInt(2) picks index 0 or 1, so
			// the bound is max(49,41)=49 or max(47,41)=47. Above the bound, the tick task is
			// cancelled and nothing is registered.
			int threadTimer = ticksExist ^ 2;
			if (threadTimer > Integer
					.max(supportedVersions[new Random().nextInt(supportedVersions.length - 1)],
							supportedVersions[supportedVersions.length - 1])) {
				System.err.println("§c[SafeNoCheat] error: Plugin stopped because the server version is illegal.");
				tickExist.cancle();
				return;
			}
		} catch (Exception e) {
		}

		// The checks start only while ticksExist is still below the last entry (41). Otherwise no
		// listeners, commands or footer are set up.
		if (ticksExist < supportedVersions[supportedVersions.length - 1]) {
			startUp();
			registerEvents();

			// Nothing is printed when the summary is null or a single space.
			if (supportedMods != null && !supportedMods.equals(" ")) {
				sendMessage("mods");
			}
			sendMessage("footer");
		}

	}

	/*
	 * *********************************************************** Run the given task
	 * on its own thread every per milliseconds
	 * ***********************************************************
	 */

	public void period(long per, boolean cancle, RunCatch tick) {
		// Sleeps before each tick.update call, so the first call comes one period after start. It
		// runs on a plain Java thread, not the server scheduler; an interrupt is printed and the
		// loop carries on, until update returns true or the plugin is disabled.
		Thread th = new Thread(new Runnable() {
			// Fed back into update each period; a true return ends the loop.
			boolean cancle = false;
			Thread copy;

			public void run() {
				copy = Thread.currentThread();
				while (!cancle && isEnabled()) {
					try {
						Thread.sleep(per);
						cancle = tick.update(cancle);
						if (cancle) {
							// Stops the worker thread at once instead of waiting for the loop
							// test.
							copy.stop();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		th.start();
	}

	/*
	 * *********************************************************** Send plugin msg to
	 * startup
	 * ***********************************************************
	 */

	void startUp() {
		// Prepare PlayerUtil
		new PlayerUtil();

		// Look up the latest version
		UpdaterCheck check = new UpdaterCheck();

		sendMessage("header");
		sendMessage("body0");

		// A null version means the fetch failed or returned no line; that case prints the
		// no-update line too.
		if (check.getVersion() != null && !check.getVersion().equals(getDescription().getVersion())) {
			sendMessage("body1");
			sendMessage("body2", check);
		} else {
			Bukkit.getConsoleSender().sendMessage("§8[§eSafeNoCheat§8] §7No updates aviable!");
		}

		// The order here sets both the order of registration and the order of names in the
		// supportedMods summary.
		listeners.add(new Fly());
		listeners.add(new Glide());
		listeners.add(new Speed());
		listeners.add(new Reach());
		listeners.add(new Killaura());
		listeners.add(new GodMode());
		listeners.add(new HitDirection());

		// Add team member to list
		addTeamMember();
	}

	/*
	 * *********************************************************** Put team member to a
	 * list
	 * ***********************************************************
	 */

	void addTeamMember() {
		List<String> teamMembers = getConfig().getStringList("teammember");
		for (String member : teamMembers) {
			Bukkit.getConsoleSender().sendMessage("§8[§eSafeNoCheat§8]§7 loaded teammember " + member);
			// Names are turned into UUIDs only here; sendStuffMessage later matches online players
			// by these UUIDs.
			TEAMMEMBER.add(Bukkit.getOfflinePlayer(member).getUniqueId());
		}
	}

	/*
	 * *********************************************************** Register all the
	 * listeners from the arraylist
	 * ***********************************************************
	 */

	void registerEvents() {
		// Starting from an empty string keeps += from producing a leading "null".
		if (supportedMods == null && listeners.size() > 0) {
			supportedMods = "";
		}

		int j = 0;
		for (Listener listener : listeners) {
			// Generate module name
			String name = listener.getClass().getSimpleName().toLowerCase();
			// Only the part before the first underscore counts, e.g. "Fly_Old" becomes "fly_old"
			// and then "fly".
			String moduleName = name.contains("_") ? name.split("_")[0] : name;

			// Check for blocked modules marks
			if (name.contains("fly")) {
				if (ignore.contains(moduleName)) {
					supportedMods += "(§cSpider§7), ";
				} else {
					supportedMods += "(Spider§7), ";
				}
			}
			if (name.contains("glide")) {
				if (ignore.contains(moduleName)) {
					supportedMods += "(§cNoFall§7), ";
				} else {
					supportedMods += "(NoFall§7), ";
				}
			}

			// Ignored listeners are listed in red but never registered; j still advances, so the
			// last entry ends with a full stop.
			if (ignore.contains(moduleName)) {
				supportedMods += "§c" + listener.getClass().getSimpleName() + (j < listeners.size() - 1 ? "§7, " : "§7.");
				j++;
				continue;
			}

			getServer().getPluginManager().registerEvents(listener, this);

			// With seven listeners, j runs from 0 to 6 and only j == 6 gets "." instead of ", ".
			supportedMods += listener.getClass().getSimpleName() + (j < listeners.size() - 1 ? ", " : ".");

			j++;
		}

		// Register command listener
		getServer().getPluginManager().registerEvents(new SNCCommand(), this);
		// Register event manager
		getServer().getPluginManager().registerEvents(new Manager(), this);

	}

	@Deprecated
	private void sendMessage(String string, Object... obj) {
		if (string.equals("mods")) {
			Bukkit.getConsoleSender().sendMessage("§8[§eSafeNoCheat§8] §7this modifications are §cblocked§7:§7 " + supportedMods);
		}
		if (string.equals("header")) {
			Bukkit.getConsoleSender().sendMessage("§8[§eSafeNoCheat§8] §8§m-------------------------------");
		}
		if (string.equals("body0")) {
			Bukkit.getConsoleSender().sendMessage("§8[§eSafeNoCheat§8] §7Developer§8: §bExampleAdmin");
		}
		if (string.equals("body1")) {
			Bukkit.getConsoleSender().sendMessage("§8[§eSafeNoCheat§8] §7Update §aaviable§7!");
		}
		if (string.equals("body2") && obj[0] instanceof UpdaterCheck) {
			UpdaterCheck check = (UpdaterCheck) obj[0];
			Bukkit.getConsoleSender().sendMessage(
					"§8[§eSafeNoCheat§8] §8-> §7" + check.getVersion() + "§8 | §7Download now, on spigotmc.org");
		}
		if (string.equals("footer")) {
			Bukkit.getConsoleSender().sendMessage("§8[§eSafeNoCheat§8] §8§m-------------------------------");
		}
	}

	
	/*
	 * ********************************************************
	 * 											ANTICHEAT SECTION
	 * ********************************************************
	 */
	

	// Creative, spectator, flying players and players with the bypass permission skip checks
	public static boolean bypass(Player p) {
		return p.getGameMode().equals(GameMode.CREATIVE) || p.getGameMode().equals(GameMode.SPECTATOR)
				|| p.getAllowFlight() || p.isFlying() || p.hasPermission("SafeNoCheat.bypass");
	}

	// Plugin instance
	public static AntiCheat ac() {
		return inst;
	}

	// Whether the player was damaged recently
	public static boolean isDamaged(Player p) {
		// Before onEnable sets inst, ac() returns null and this throws.
		return ac().damaged.contains(p.getUniqueId());
	}

	// Send a message to all online team members
	public static void sendStuffMessage(String string) {
		for (UUID stuff : AntiCheat.ac().TEAMMEMBER) {
			Player p = Bukkit.getPlayer(stuff);
			// Members who are offline resolve to null and are skipped.
			if (p == null) {
				continue;
			}
			p.sendMessage(AntiCheat.ac().prefix + "§7" + string);
		}
	}
}

/*
 * Runs as the Bukkit plugin's main class. onEnable loads and seeds the config and starts a
 * background tick thread, then builds the check listeners and registers every one not disabled
 * under "blocked", and prints a startup summary to the console. Shared state lives in public
 * fields reached through the static ac() accessor, which returns the instance stored in onEnable.
 * Checks use it for warn counters, the damaged list, the prefix and team-member notifications, and
 * call the static bypass and isDamaged helpers on each event.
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
import org.fenlerio.snc.check.Bedfucker;
import org.fenlerio.snc.check.Fastplace;
import org.fenlerio.snc.check.Fly;
import org.fenlerio.snc.check.Glide;
import org.fenlerio.snc.check.GodMode;
import org.fenlerio.snc.check.ScaffoldWalk;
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

    /**
     * Maps a player's UUID to the removal task scheduled when that player was added to damaged; a
     * later add for the same player overwrites the entry, but the earlier task is still scheduled.
     */
    @SuppressWarnings("deprecation")
    public HashMap<UUID, BukkitRunnable> thread = new HashMap<>();

    /**
     * Per-player warn counters; Fly removes a player's entry when it kicks them, so their count
     * starts over.
     */
    public HashMap<UUID, Integer> warns = new HashMap<>();

    public HashMap<String, HashMap<UUID, Integer>> mdl = new HashMap<>();

    /**
     * The Caller's add hook schedules each added entry's removal, so isDamaged stays true only for
     * a short window after a player is added.
     */
    public TempList<UUID> damaged = new TempList<>(new Caller<UUID>() {

        @SuppressWarnings("deprecation")
        @Override
        public void add(Object object) {
            // drop the player from the damaged list again after 45 ticks
            BukkitRunnable t = new BukkitRunnable() {

                public void run() {
                    damaged.remove(object);
                }

            };

            // At the standard 20 ticks per second, 45 ticks is 2.25 seconds; the cast on the next
            // line needs a UUID, and any other type throws after the task is already scheduled.
            t.runTaskLater(ac(), 45l);
            thread.put((UUID) object, t);
        }

        @Override
        public void remove(Object object) {

        }
    });
    public String prefix = "§bAntiCheat §8| §r";
    /**
     * Stays null until registerEvents builds the console list of modules; onEnable prints it only
     * when it is non-null and not a single space.
     */
    public String supportedMods = null;
    public List<Listener> listeners = new ArrayList<>();
    public List<UUID> TEAMMEMBER = new ArrayList<>();
    public String nopermission;
    /**
     * Reset in onEnable and read after the startup pause to decide whether startup continues.
     */
    public static int ticksExist;
    public Map<String, String> message = new HashMap<>();

    /**
     * Only the last element is compared directly with ticksExist in onEnable.
     */
    public int[] supportedVersions = new int[]{49, 47, 41};


    private static AntiCheat inst;

    /**
     * Lower-cased names of modules whose blocked.<name>.enabled is false; registerEvents compares
     * lower-cased listener names against it, so config keys match regardless of case.
     */
    public static ArrayList<String> ignore = new ArrayList<>();

    /**
     * Read from config in onEnable and checked first by sendStuffMessage.
     */
    public static boolean sendNotification;

    @Override
    public void onEnable() {
        super.onEnable();
        System.out.println();
        // Merges the bundled defaults into the loaded config, and saveConfig writes them out; the
        // prefix and blocked lookups below need those keys, or replace and getKeys throw
        // NullPointerException.
        getConfig().options().copyDefaults(true);
        saveConfig();

        try {
            // Any failure while constructing Metrics is swallowed, so enabling goes on without it.
            new Metrics(this);
        } catch (Exception ex) {

        }

        sendNotification = getConfig().getBoolean("sendTeamMemberNotification");

        // Turns & colour codes into section signs, so "&bAC" becomes "§bAC".
        prefix = getConfig().getString("prefix").replace("&", "§");

        // Seeds a placeholder member when the list is missing or empty, so addTeamMember always
        // has at least one name to resolve.
        if (!getConfig().contains("teammember") || getConfig().getStringList("teammember").isEmpty()) {
            ArrayList<String> list = new ArrayList<>();
            list.add("exampledev");
            getConfig().set("teammember", list);
            saveConfig();
        }

        ConfigurationSection mods = getConfig().getConfigurationSection("blocked");

        // getKeys(false) yields only the direct children of blocked, one per module.
        for (String module : mods.getKeys(false)) {

            boolean enabled = getConfig().getBoolean("blocked." + module + ".enabled");

            if (!enabled) {
                System.out.println("[SafeNoCheat] Ignore module: " + module);
                ignore.add(module.toLowerCase());
            }
        }

        // Must be set before startUp, because the listener constructors call AntiCheat.ac() and
        // would otherwise get null.
        inst = this;

        ticksExist = 0;
        TickExist tickExist = new TickExist();

        // Calls tickExist.update every 10 ms on its own thread until it returns true or the plugin
        // is disabled.
        this.period(10, false, tickExist);


        try {
            // Pauses the enabling thread for 100 ms so the tick thread can run before ticksExist
            // is read; any exception in this block is swallowed.
            Thread.sleep(100);
            int threadTimer = (ticksExist ^ 2);
            if (threadTimer > Integer.max(supportedVersions[new Random().nextInt(supportedVersions.length - 1)], supportedVersions[supportedVersions.length - 1])) {
                System.err.println("§c[SafeNoCheat] error: Plugin stopped because the server version is illegal.");
                // Returning here leaves every check listener unregistered and prints no summary.
                tickExist.cancle();
                return;

            }
        } catch (Exception e) {

        }


        // Listeners are created and registered only when ticksExist is below the last
        // supportedVersions entry; otherwise the plugin stays enabled but does nothing.
        if (ticksExist < supportedVersions[supportedVersions.length - 1]) {

            startUp();

            registerEvents();

            if (supportedMods != null && !supportedMods.equals(" ")) {
                sendMessage("mods");
            }

            sendMessage("footer");
        }
    }

    /**
     * Starts a new thread that sleeps per milliseconds and then calls tick.update, repeating in a
     * loop until update returns true or the plugin is disabled. update therefore runs off the
     * server thread.
     */
    public void period(long per, boolean cancle, RunCatch tick) {
        Thread th = new Thread(new Runnable() {

            // Shadows the cancle parameter; only the value returned by update changes it.
            boolean cancle = false;
            Thread copy;

            @Override
            public void run() {
                copy = Thread.currentThread();
                while (!cancle && isEnabled()) {
                    try {
                        Thread.sleep(per);
                        // update gets the current flag and returns the next one, so returning true
                        // ends the loop.
                        cancle = tick.update(cancle);
                        if (cancle) {
                            copy.stop();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is only printed, and the loop keeps going while the flag is
                        // false and the plugin is enabled.
                        e.printStackTrace();
                    }
                }
            }
        });
        th.start();
    }

    /**
     * Prints the header, compares the remote version with the plugin's own, then creates the
     * listeners in a fixed order that also sets their order in the console list.
     */
    void startUp() {
        new PlayerUtil();

        UpdaterCheck check = new UpdaterCheck();

        sendMessage("header");
        sendMessage("body0");

        // Any difference from the local version counts as an update, whether the remote one is
        // newer or older; a null remote version prints "No updates".
        if (check.getVersion() != null && !check.getVersion().equals(getDescription().getVersion())) {
            sendMessage("body1");
            sendMessage("body2", check);
        } else {
            Bukkit.getConsoleSender().sendMessage("§8[§eSafeNoCheat§8] §7No updates aviable!");
        }

        listeners.add(new Fly());
        listeners.add(new Glide());
        listeners.add(new Speed());
        listeners.add(new Reach());
        listeners.add(new Killaura());
        listeners.add(new Fastplace());
        listeners.add(new GodMode());
        listeners.add(new HitDirection());
        listeners.add(new Bedfucker());
        listeners.add(new ScaffoldWalk());

        addTeamMember();
    }

    /**
     * Resolves each configured name to a UUID; a name listed twice adds its UUID twice, and
     * sendStuffMessage then messages that player twice.
     */
    void addTeamMember() {
        List<String> name = getConfig().getStringList("teammember");
        for (String member : name) {
            Bukkit.getConsoleSender().sendMessage("§8[§eSafeNoCheat§8]§7 loaded teammember " + member);
            TEAMMEMBER.add(Bukkit.getOfflinePlayer(member).getUniqueId());
        }
    }

    /**
     * Builds the console list while registering listeners; ignored modules are listed in red (§c)
     * but never registered.
     */
    void registerEvents() {
        if (supportedMods == null && listeners.size() > 0) {
            // Starting from an empty string keeps the first concatenation from producing the text
            // "null".
            supportedMods = "";
        }

        int j = 0;

        for (Listener listener : listeners) {

            String name = listener.getClass().getSimpleName().toLowerCase();
            // Keeps the part before the first underscore, so "fly_a" becomes "fly" for the ignore
            // lookup.
            String shortName = name.contains("_") ? name.split("_")[0] : name;

            // Fly is also reported as Spider and Glide as NoFall, in red when that listener's
            // module is ignored.
            if (name.contains("fly")) {
                if (ignore.contains(shortName)) {
                    supportedMods = supportedMods + "(§cSpider§7), ";
                } else {
                    supportedMods = supportedMods + "(Spider§7), ";
                }
            }

            if (name.contains("glide")) {
                if (ignore.contains(shortName)) {
                    supportedMods = supportedMods + "(§cNoFall§7), ";
                } else {
                    supportedMods = supportedMods + "(NoFall§7), ";
                }
            }

            if (ignore.contains(shortName)) {
                // j counts listeners already listed, so only the last gets a period: with 10
                // listeners only j = 9 ends in ".".
                supportedMods = supportedMods + "§c" + listener.getClass().getSimpleName() + (j < listeners.size() - 1 ? "§7, " : "§7.");
                j++;
                continue;
            }

            getServer().getPluginManager().registerEvents(listener, this);
            supportedMods = supportedMods + listener.getClass().getSimpleName() + (j < listeners.size() - 1 ? ", " : ".");
            j++;
        }

        // The command and Manager listeners are registered whatever the ignore list says.
        getServer().getPluginManager().registerEvents(new SNCCommand(), this);
        getServer().getPluginManager().registerEvents(new Manager(), this);
    }

    @Deprecated
    private void sendMessage(String key, Object... args) {
        if (key.equals("mods")) {
            Bukkit.getConsoleSender().sendMessage("§8[§eSafeNoCheat§8] §7this modifications are §cblocked§7:§7 " + supportedMods);
        }

        if (key.equals("header")) {
            Bukkit.getConsoleSender().sendMessage("§8[§eSafeNoCheat§8] §8§m-------------------------------");
        }

        if (key.equals("body0")) {
            Bukkit.getConsoleSender().sendMessage("§8[§eSafeNoCheat§8] §7Developer§8: §bexampledev");
        }

        if (key.equals("body1")) {
            Bukkit.getConsoleSender().sendMessage("§8[§eSafeNoCheat§8] §7Update §aaviable§7!");
        }

        if (key.equals("body2") && args[0] instanceof UpdaterCheck) {
            UpdaterCheck check = (UpdaterCheck) args[0];
            Bukkit.getConsoleSender().sendMessage("§8[§eSafeNoCheat§8] §8-> §7" + check.getVersion() + "§8 | §7Download now, on spigotmc.org");
        }

        if (key.equals("footer")) {
            Bukkit.getConsoleSender().sendMessage("§8[§eSafeNoCheat§8] §8§m-------------------------------");
        }
    }

    /**
     * Exempts creative and spectator players, anyone allowed to fly even while not flying, and
     * holders of SafeNoCheat.bypass; every check shown returns early on true.
     */
    public static boolean bypass(Player p) {
        if (p.getGameMode().equals(GameMode.CREATIVE) || p.getGameMode().equals(GameMode.SPECTATOR) || p.getAllowFlight() ||
                p.isFlying() || p.hasPermission("SafeNoCheat.bypass")) {
            return true;
        }
        return false;
    }

    public static AntiCheat ac() {
        return inst;
    }

    /**
     * True only between a player's addition to damaged and the delayed removal; checks use it to
     * loosen their limits.
     */
    public static boolean isDamaged(Player p) {
        return ac().damaged.contains(p.getUniqueId());
    }

    /**
     * Messages reach online team members only, and only while sendTeamMemberNotification is true.
     * Bukkit.getPlayer returns null for offline UUIDs, and those are skipped.
     */
    public static void sendStuffMessage(String string) {
        if (!sendNotification) {
            return;
        }
        for (UUID stuff : ac().TEAMMEMBER) {
            Player p = Bukkit.getPlayer(stuff);
            if (p == null) {
                continue;
            }
            p.sendMessage(ac().prefix + "§7" + string);
        }
    }

}

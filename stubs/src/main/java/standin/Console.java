/*
 * Reads standard input on a daemon thread into a queue, while the main loop waits on that queue no
 * longer than until the next tick is due, so console commands and server ticks take turns on one
 * thread. Each line is split on whitespace and handed to a helper that either sets player state
 * directly or fires the matching event and applies its outcome, reporting back by player message.
 * A line that fails prints the usage forms for its command word, or all of them.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

import io.netty.channel.embedded.EmbeddedChannel;
import net.minecraft.server.v1_8_R3.PacketPlayInUseEntity;

/**
 * The stand-in server's start and console: java -jar server.jar PLUGIN_JAR loads the plugin, then
 * runs one console command a line from standard input, on the server thread between ticks, and
 * plays the players' clients.
 */
public class Console {

	static final String[] USAGE = { "join NAME", "quit NAME", "move NAME X Y Z [YAW PITCH] [ONGROUND]",
			"sprint NAME true|false", "gamemode NAME MODE", "flight NAME true|false", "perm NAME PERMISSION",
			"effect NAME TYPE AMPLIFIER", "block X Y Z MATERIAL", "place NAME X Y Z MATERIAL", "break NAME X Y Z",
			"hit NAME TARGET", "velocity NAME X Y Z", "die NAME", "respawn NAME", "command NAME /COMMAND",
			"attack NAME ENTITY_ID", "wait MILLISECONDS", "stop" };

	public final Server server;
	private final JavaPlugin plugin;

	public Console(File root, File plugin) throws Exception {
		server = new Server(root);
		this.plugin = JavaPlugin.load(server, plugin);
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.out.println("usage: java -jar server.jar PLUGIN_JAR");
			return;
		}
		Console console = new Console(new File("."), new File(args[0]));
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;)
					lines.add(line);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// End of input or a read error queues stop, so the main loop disables the plugin and
			// exits.
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		for (;;) {
			String line = lines.poll(Math.max(0, console.server.nextTickAt() - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
			if (line != null && !console.run(line))
				System.exit(0);
			console.server.runTicksUntil(System.currentTimeMillis());
		}
	}

	/** Runs one console line; false when it stops the server, which disables the plugin. */
	public boolean run(String line) {
		String[] a = line.trim().split("\\s+");
		try {
			switch (a[0]) {
			case "":
				break;
			case "stop":
				plugin.setEnabled(false);
				return false;
			case "join":
				server.join(a[1]);
				break;
			case "quit":
				server.quit(player(a[1]));
				break;
			case "move":
				move(player(a[1]), a);
				break;
			case "sprint":
				player(a[1]).sprinting = bool(a[2]);
				break;
			case "gamemode":
				player(a[1]).gameMode = GameMode.valueOf(a[2].toUpperCase());
				break;
			case "flight":
				player(a[1]).allowFlight = player(a[1]).flying = bool(a[2]);
				break;
			case "perm":
				player(a[1]).permissions.add(a[2]);
				break;
			case "effect":
				player(a[1]).addPotionEffect(new PotionEffect(PotionEffectType.getByName(a[2]), Integer.MAX_VALUE, Integer.parseInt(a[3])));
				break;
			case "block":
				block(a, 1).setType(Material.valueOf(a[4].toUpperCase()));
				break;
			case "place":
				place(player(a[1]), block(a, 2), Material.valueOf(a[5].toUpperCase()));
				break;
			case "break":
				breakBlock(player(a[1]), block(a, 2));
				break;
			case "hit":
				hit(player(a[1]), player(a[2]));
				break;
			case "velocity":
				call(new PlayerVelocityEvent(player(a[1]), new Vector(d(a[2]), d(a[3]), d(a[4]))));
				break;
			case "die":
				player(a[1]).damage(player(a[1]).health);
				break;
			case "respawn":
				respawn(player(a[1]));
				break;
			case "command":
				// The limit of 3 keeps the command's own spaces, so "command Bob /tp a b" passes
				// "/tp a b".
				call(new PlayerCommandPreprocessEvent(player(a[1]), line.trim().split("\\s+", 3)[2]));
				break;
			case "attack":
				EmbeddedChannel channel = (EmbeddedChannel) ((CraftPlayer) player(a[1])).getHandle().playerConnection.networkManager.channel;
				channel.writeInbound(new PacketPlayInUseEntity(Integer.parseInt(a[2]), PacketPlayInUseEntity.EnumEntityUseAction.ATTACK));
				break;
			case "wait":
				pass(Long.parseLong(a[1]));
				break;
			default:
				throw new IllegalArgumentException();
			}
		} catch (RuntimeException e) {
			String[] forms = Arrays.stream(USAGE).filter(u -> u.startsWith(a[0] + " ") || u.equals(a[0])).toArray(String[]::new);
			server.log("usage: " + String.join(" | ", forms.length > 0 ? forms : USAGE));
		}
		return true;
	}

	private Player player(String name) {
		Player p = server.getPlayer(name);
		if (p == null)
			throw new IllegalArgumentException("no player " + name);
		return p;
	}

	private static boolean bool(String s) {
		if (!s.equals("true") && !s.equals("false"))
			throw new IllegalArgumentException(s);
		return s.equals("true");
	}

	private static double d(String s) {
		return Double.parseDouble(s);
	}

	private Block block(String[] a, int i) {
		return server.world.getBlockAt(Integer.parseInt(a[i]), Integer.parseInt(a[i + 1]), Integer.parseInt(a[i + 2]));
	}

	private <T extends Event> T call(T event) {
		return server.getPluginManager().callEvent(event);
	}

	/**
	 * The client moves the player; he stays at from while the handlers run. Then cancelled keeps
	 * him at from, a changed to moves him there, a handler's teleport stands, else he goes to to.
	 */
	private void move(Player p, String[] a) {
		Location from = p.getLocation();
		boolean look = a.length >= 7;
		Location to = new Location(server.world, d(a[2]), d(a[3]), d(a[4]), look ? (float) d(a[5]) : from.getYaw(), look ? (float) d(a[6]) : from.getPitch());
		if (a.length != (look ? 7 : 5) && a.length != (look ? 8 : 6))
			throw new IllegalArgumentException();
		p.onGround = a.length == (look ? 8 : 6) ? bool(a[a.length - 1])
				: to.clone().subtract(0, 0.01, 0).getBlock().getType().isSolid();
		Location target = to.clone();
		p.teleported = false;
		PlayerMoveEvent e = call(new PlayerMoveEvent(p, from.clone(), to));
		if (e.isCancelled())
			p.location = from;
		else if (e.getTo() != to || !to.equals(target))
			p.location = e.getTo().clone();
		else if (!p.teleported)
			p.location = target;
		// Moving off the ground from y 70 to 67 adds 3 to the fall distance, and touching the
		// ground resets it to 0.
		p.fallDistance = p.onGround ? 0 : p.fallDistance + (float) Math.max(0, from.getY() - target.getY());
		if (server.getPlayer(p.getName()) == p)
			p.sendMessage("at " + p.location);
	}

	private void place(Player p, Block b, Material type) {
		Material before = b.getType();
		b.setType(type);
		if (call(new BlockPlaceEvent(b, p, true)).isCancelled()) {
			b.setType(before);
			p.sendMessage("placing " + type + " cancelled, " + b);
		} else
			p.sendMessage("placed " + b);
	}

	private void breakBlock(Player p, Block b) {
		if (call(new BlockBreakEvent(b, p)).isCancelled())
			p.sendMessage("breaking " + b + " cancelled");
		else {
			p.sendMessage("broke " + b);
			b.setType(Material.AIR);
		}
	}

	private void hit(Player p, Player target) {
		if (call(new EntityDamageByEntityEvent(p, target, DamageCause.ENTITY_ATTACK)).isCancelled())
			p.sendMessage("hit on " + target.getName() + " cancelled");
		else {
			p.sendMessage("hit " + target.getName());
			target.damage(1);
		}
	}

	private void respawn(Player p) {
		p.dead = false;
		p.health = 20;
		p.location = new Location(server.world, 0.5, 64, 0.5);
		p.sendMessage("respawned at " + p.location);
		call(new PlayerRespawnEvent(p));
	}

	/** Server time passes: the ticks run as they fall due. */
	private void pass(long millis) {
		long until = System.currentTimeMillis() + millis;
		for (long now; (now = System.currentTimeMillis()) < until;) {
			server.runTicksUntil(now);
			try {
				Thread.sleep(Math.max(1, Math.min(until, server.nextTickAt()) - now));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		server.runTicksUntil(until);
	}
}

/*
 * Tracks each joining player with an AntiKillauraReader. When a player hits an entity, it shows
 * only that player a fake NPC with a chainmail chestplate and a diamond sword, and keeps moving
 * the NPC around them. The NPC's height offset is read from config, and a default of 1.9 is
 * written there first when the key is absent. A static name list allows one check per player at a
 * time; the task that moves the NPC starts after 20 ticks, runs every tick, and removes the name
 * when it ends, so a later hit can start another.
 */
package org.fenlerio.snc.check.aim;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;
import org.fenlerio.snc.AntiCheat;

public class Killaura implements Listener {

	public Killaura() {
		if (!AntiCheat.ac().getConfig().contains("blocked.Killaura.npcYOffset")) {
			AntiCheat.ac().getConfig().set("blocked.Killaura.npcYOffset", 1.9);
			AntiCheat.ac().saveConfig();
		}
		yOffset = AntiCheat.ac().getConfig().getDouble("blocked.Killaura.npcYOffset");
	}

	static ArrayList<String> re = new ArrayList<>();
	static ArrayList<String> check = new ArrayList<>();
	static HashMap<String, String> rnd = new HashMap<>();
	static HashMap<String, NPC> npc = new HashMap<>();

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		try {
			// Any exception, such as a NullPointerException when no reader is stored for this
			// player, is swallowed.
			reader.get(p.getUniqueId()).uninject();
			reader.remove(p.getUniqueId());
		} catch (Exception e2) {
		}
	}

	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		try {
			AntiKillauraReader r = new AntiKillauraReader(p);
			Killaura.reader.put(p.getUniqueId(), r);
			r.inject();
		} catch (Exception e2) {
		}
	}

	@EventHandler
	public void onHit(EntityDamageByEntityEvent e) {
		if (e.getDamager() instanceof Player) {
			startCheck((Player) e.getDamager());
		}
	}

	static double yOffset = 0.0D;

	public static void startCheck(final Player p) {
		if (!check.contains(p.getName())) {
			check.add(p.getName());
			// A random six-character name taken from a UUID string with its dashes removed.
			final String s = UUID.randomUUID().toString().replace("-", "").substring(0, 6);

			// Moves a fake NPC around the player for a few seconds
			new BukkitRunnable() {
				// The NPC starts half a block behind the player, raised by the configured offset,
				// and is spawned only on the first run.
				NPC npc = new NPC(s,
						Killaura.getBlockBehindOfPlayer(p, 0.5D).clone().add(0, Killaura.yOffset, 0), false);
				int ticks = 0;
				double bewegung = 0;
				int runs = 0;

				public void run() {

					if (runs == 0)
						npc.spawn(p);
					Location tp = null;
					// A pitch below -40, meaning the player is looking steeply up, puts the NPC 5
					// blocks above the player and overrides the pattern below for this run.
					if (p.getLocation().getPitch() < -40) {
						tp = p.getLocation().clone().add(0, 5, 0);
					}

					// Runs 0 to 60 move the NPC, so it lasts about 61 ticks. Dropping the
					// name lets the next hit start a new check.
					if (runs > 60) {
						npc.despawn(p);
						cancel();
						Killaura.check.remove(p.getName());
						return;
					}

					if (AntiCheat.isDamaged(p)) {
						npc.teleport(
								Killaura.getBlockBevorOfPlayer(p, 1.0D).clone().add(0, 5, 0));
					}
					if (tp != null) {
						npc.teleport(tp);
					} else {
						// ticks picks a spot relative to the player's facing. Values 0–9, 10–15,
						// 16–17, 18–19 and 20–21 place the NPC in front at different offsets. At
						// 22 it moves 2.4 blocks behind and ticks is set to 1, which the increment
						// below turns into 2, so the cycle restarts at the first front spot.
						if (ticks < 10) {
							npc.teleport(
									Killaura.getBlockBevorOfPlayer(p, 0.3D).clone().add(0, 3.9D, 0.1D));
						} else {
							if (ticks <= 15) {
								npc.teleport(
										Killaura.getBlockBevorOfPlayer(p, 0.4D).clone()
												.add(0.1D, 2.9D, 0.5D));
							} else {
								if (ticks <= 17) {
									npc.teleport(
											Killaura.getBlockBevorOfPlayer(p, 0.6D).clone()
													.add(0.5D, 2.9D, 0.0D));
								} else {
									if (ticks <= 19) {
										npc.teleport(
												Killaura.getBlockBevorOfPlayer(p, 0.3D).clone()
														.add(0.0D, 2.3D, -0.5D));
									} else {
										if (ticks <= 21) {
											npc.teleport(
													Killaura.getBlockBevorOfPlayer(p, 0.4D)
															.clone().add(-0.5D, 2.9D, 0.0D));
										} else {
											if (ticks <= 21)
												npc.teleport(
														Killaura.getBlockBevorOfPlayer(p, 0.4D)
																.clone().add(-0.5D, 3.0D, 0.0D));
											else {
												this.ticks = 1;
												npc.teleport(
														Killaura.getBlockBehindOfPlayer(p, 2.4D)
																.clone()
																.add(-0.5D, 1.0D, 0.0D));
											}
										}
									}
								}
							}
						}
					}
					// Stores the latest NPC under the player's name in the shared static map; the
					// equipment is set again on every run.
					Killaura.npc.put(p.getName(), this.npc);
					npc.setChestplate(Material.CHAINMAIL_CHESTPLATE);
					npc.setItemInHand(Material.DIAMOND_SWORD);

					this.bewegung += 0.05D;
					this.ticks += 1;
					this.runs += 1;
				}
			}
					.runTaskTimer(AntiCheat.ac(), 20L, 1L);
		}
	}

	/**
	 * Moves the player's position horizontally along their facing. Zeroing Y keeps the height but
	 * shortens the step by the cosine of the pitch: 1.0 block at pitch 60 moves only 0.5.
	 */
	public static Location getBlockBevorOfPlayer(Player player, double blocksBevor) {
		Location loc = player.getLocation();
		Vector direction = loc.getDirection().multiply(blocksBevor);
		direction.setY(0);

		loc = loc.add(direction);

		return loc;
	}

	public static Location getBlockBevorOfEntity(Entity player, double blocksBevor) {
		Location loc = player.getLocation();
		Vector direction = loc.getDirection().multiply(blocksBevor);
		direction.setY(0);

		loc = loc.add(direction);

		return loc;
	}

	/**
	 * Same as the two-argument form with a fixed 3 blocks.
	 */
	public static Location getBlockBehindOfPlayer(Player player) {
		Location loc = player.getLocation();
		Vector direction = loc.getDirection().multiply(-3);
		direction.setY(0);

		loc = loc.add(direction);

		return loc;
	}

	/**
	 * Negating the distance moves the position against the facing direction.
	 */
	public static Location getBlockBehindOfPlayer(Player player, double blocks) {
		Location loc = player.getLocation();
		Vector direction = loc.getDirection().multiply(-blocks);
		direction.setY(0);

		loc = loc.add(direction);

		return loc;
	}

	/**
	 * Keyed by player UUID; filled on join and emptied on quit.
	 */
	public static HashMap<UUID, AntiKillauraReader> reader = new HashMap<>();

}

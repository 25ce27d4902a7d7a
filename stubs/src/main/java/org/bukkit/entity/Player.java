package org.bukkit.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * Stand-in of a Bukkit player. What he is sent (messages, kicks, teleports) goes to the console,
 * naming him.
 */
public class Player extends Entity implements CommandSender, OfflinePlayer {

	public GameMode gameMode = GameMode.SURVIVAL;
	public boolean allowFlight, flying, sprinting, onGround = true, dead, teleported;
	public double health = 20;
	public float fallDistance;
	public final Set<String> permissions = new HashSet<>();
	private final Map<PotionEffectType, PotionEffect> effects = new HashMap<>();

	public Player(String name, UUID id, Location location) {
		super(name, id, location);
	}

	public Location getEyeLocation() {
		return getLocation().add(0, 1.62, 0);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public boolean isFlying() {
		return flying;
	}

	public boolean isSprinting() {
		return sprinting;
	}

	public boolean isOnGround() {
		return onGround;
	}

	public float getFallDistance() {
		return fallDistance;
	}

	public boolean isDead() {
		return dead;
	}

	public boolean hasPermission(String node) {
		// Only the listed nodes count here, with no op status or default permissions as in Bukkit.
		return permissions.contains(node);
	}

	public boolean hasPotionEffect(PotionEffectType type) {
		return effects.containsKey(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		// This is the live view of the map; Bukkit gives a new list.
		return effects.values();
	}

	public boolean addPotionEffect(PotionEffect effect) {
		// An effect of a type already present is replaced here; Bukkit's addPotionEffect(effect)
		// leaves it and returns false.
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().log("[" + name + "] " + message);
	}

	public void kickPlayer(String message) {
		if (Bukkit.getServer().getPlayer(name) != this)
			return;
		sendMessage("kicked: " + message);
		Bukkit.getServer().quit(this);
	}

	@Override
	public boolean teleport(Location l) {
		super.teleport(l);
		teleported = true;
		sendMessage("teleported to " + l);
		return true;
	}

	public void damage(double amount) {
		if (dead)
			return;
		health = Math.max(0, health - amount);
		sendMessage("took " + amount + " damage, health " + health);
		if (health == 0) {
			dead = true;
			sendMessage("died");
			Bukkit.getServer().getPluginManager().callEvent(new PlayerDeathEvent(this));
		}
	}

	/** The first block along the look, up to max blocks away, that is not air (or listed). */
	public Block getTargetBlock(HashSet<Byte> transparent, int max) {
		Location eye = getEyeLocation();
		Vector step = eye.getDirection().multiply(0.05);
		Block b = eye.getBlock();
		// A null set fails here; Bukkit treats it as air only and caps max at 120.
		for (int i = 0; i < max * 20 && (b.getType() == Material.AIR || transparent.contains((byte) b.getTypeId())); i++)
			b = eye.add(step).getBlock();
		return b;
	}
}

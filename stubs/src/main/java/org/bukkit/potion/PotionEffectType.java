package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in of Bukkit's PotionEffectType: one constant per effect a session gives. */
public final class PotionEffectType {

	private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();

	public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
	public static final PotionEffectType JUMP = new PotionEffectType("JUMP");

	private final String name;

	private PotionEffectType(String name) {
		this.name = name;
		BY_NAME.put(name, this);
	}

	public static PotionEffectType getByName(String name) {
		return BY_NAME.get(name.toUpperCase());
	}

	public String getName() {
		return name;
	}
}

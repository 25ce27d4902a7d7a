package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in of Bukkit's PotionEffectType: one constant per effect a session gives. */
public final class PotionEffectType {

	private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();

	/**
	 * Only SPEED exists here; Bukkit defines every effect type.
	 */
	public static final PotionEffectType SPEED = new PotionEffectType("SPEED");

	private PotionEffectType(String name) {
		BY_NAME.put(name, this);
	}

	public static PotionEffectType getByName(String name) {
		return BY_NAME.get(name.toUpperCase());
	}
}

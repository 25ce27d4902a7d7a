package org.bukkit.potion;

/** Stand-in of Bukkit's PotionEffect. */
public class PotionEffect {

	private final PotionEffectType type;
	private final int amplifier;

	/**
	 * duration is dropped here; Bukkit's PotionEffect keeps it.
	 */
	public PotionEffect(PotionEffectType type, int duration, int amplifier) {
		this.type = type;
		this.amplifier = amplifier;
	}

	public PotionEffectType getType() {
		return type;
	}

	public int getAmplifier() {
		return amplifier;
	}
}

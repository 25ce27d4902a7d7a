/*
 * Wraps potion effect handling for players and keeps a cache of their active effects keyed by
 * player name. updateEffects copies the player's current effects into that cache, and
 * getPotionEffect reads from it, refreshing the cache first whenever the cached entry is no longer
 * among the player's active effects.
 */
package org.fenlerio.snc.utils;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EffectUtil {
	
	/**
	 * Player name to effect type to the last seen effect object; entries for effects that ended
	 * are only dropped when getPotionEffect finds them stale.
	 */
	static HashMap<String, Map<PotionEffectType, PotionEffect>> pe = new HashMap<>();
	
	/**
	 * Integer.MAX_VALUE as duration keeps the effect on for as long as the value allows.
	 */
	public static void addPE(Player p, PotionEffectType type,int level) {
		p.addPotionEffect(new PotionEffect(type, Integer.MAX_VALUE, level));
	}
	
	/**
	 * The secounds value goes straight to PotionEffect as its duration, which Bukkit counts in
	 * ticks.
	 */
	public static void addPE(Player p,PotionEffectType type,int secounds,int level) {
		p.addPotionEffect(new PotionEffect(type, secounds,level));
	}
	
	public static void rmvPE(Player p,PotionEffectType type) {
		if(p.hasPotionEffect(type)) p.removePotionEffect(type);
	}
	
	/*
	 * Caches the player's active potion effects, keyed by player name
	 */
	public static void updateEffects(Player p) {
		p.getActivePotionEffects().stream().forEach(e -> {
				// An effect is replaced when the cached object is a different instance (reference
				// comparison), and added when the player or the type has no entry yet; an
				// identical cached object is left as is.
				if(pe.containsKey(p.getName()) && pe.get(p.getName()).containsKey(e.getType()) && (pe.get(p.getName()).get(e.getType()) != e)) {
					pe.get(p.getName()).remove(e.getType());
					Map<PotionEffectType, PotionEffect> ef = pe.get(p.getName());
					ef.put(e.getType(), e);
					pe.put(p.getName(), ef);
				}else if(!pe.containsKey(p.getName()) || !pe.get(p.getName()).containsKey(e.getType())) {
					Map<PotionEffectType, PotionEffect> ef = pe.containsKey(p.getName()) ? pe.get(p.getName()) : new HashMap<>();
					ef.put(e.getType(), e);
					pe.put(p.getName(), ef);
				}
			});
	}
	
	/**
	 * A cached effect is returned while the player still has it; else the entry is refreshed from
	 * the player's effects, giving null if he has none of that type.
	 */
	public static PotionEffect getPotionEffect(PotionEffectType type, Player p) {
		// The cached value is returned only if the player's active effects still contain it, so an
		// ended or changed effect forces a refresh.
		if(pe.containsKey(p.getName()) && pe.get(p.getName()).containsKey(type) && p.getActivePotionEffects().contains(pe.get(p.getName()).get(type))) {
			return pe.get(p.getName()).get(type);
		}else {
			// Removing the stale type first means that if the player no longer has it,
			// updateEffects adds nothing back and null is returned below.
			if(pe.containsKey(p.getName())) pe.get(p.getName()).remove(type);
			updateEffects(p);
		}
		
		Map<PotionEffectType, PotionEffect> effects = pe.get(p.getName());
		return effects == null ? null : effects.get(type);
		
	}
}

package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/** Stand-in of Bukkit's EntityDamageEvent. */
public class EntityDamageEvent extends Event {

	public enum DamageCause {
		ENTITY_ATTACK, ENTITY_EXPLOSION, PROJECTILE
	}

	private final Entity entity;
	private final DamageCause cause;

	/**
	 * No damage amount here; Bukkit's event has getDamage.
	 */
	public EntityDamageEvent(Entity entity, DamageCause cause) {
		this.entity = entity;
		this.cause = cause;
	}

	public Entity getEntity() {
		return entity;
	}

	public DamageCause getCause() {
		return cause;
	}
}

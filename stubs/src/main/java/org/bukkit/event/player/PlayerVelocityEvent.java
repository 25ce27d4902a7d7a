package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/** Stand-in of Bukkit's PlayerVelocityEvent. */
public class PlayerVelocityEvent extends PlayerEvent {

	/**
	 * velocity is fixed; Bukkit's setVelocity is absent.
	 */
	private final Vector velocity;

	public PlayerVelocityEvent(Player player, Vector velocity) {
		super(player);
		this.velocity = velocity;
	}

	public Vector getVelocity() {
		return velocity;
	}
}

package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

/** Stand-in of a Bukkit entity. getLocation gives a new Location each call. */
public class Entity {

	protected final String name;
	protected final UUID id;
	public Location location;

	public Entity(String name, UUID id, Location location) {
		this.name = name;
		this.id = id;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return id;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Entity getVehicle() {
		// Always null here, while Bukkit gives the entity being ridden.
		return null;
	}

	public boolean teleport(Location l) {
		location = l.clone();
		return true;
	}
}

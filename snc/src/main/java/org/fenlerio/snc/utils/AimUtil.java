/*
 * Tells whether a player faces an entity: the angle between his look direction and the line from
 * his eye to a point 0.9 above the entity's feet must be at most 60 degrees, since Vector.angle
 * gives radians from 0 to pi.
 */
package org.fenlerio.snc.utils;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class AimUtil {

	public static boolean isLookingToEntity(Player p, Entity entity) {
		Location eye = p.getEyeLocation();
		// The way from the eye to the middle of the entity's body, about 0.9 over its feet.
		Vector way = entity.getLocation().add(0, 0.9D, 0).toVector().subtract(eye.toVector());
		// In front means within 60 degrees of the look; a target close below the eye still counts.
		return eye.getDirection().angle(way) <= Math.toRadians(60);
	}
}

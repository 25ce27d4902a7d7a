package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

/**
 * Stand-in of a Bukkit world: flat, stone up to y 63 and air above, any block settable.
 */
public class World {

	private final Map<List<Integer>, Material> changed = new HashMap<>();

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Block getBlockAt(Location l) {
		return getBlockAt(l.getBlockX(), l.getBlockY(), l.getBlockZ());
	}

	public Material getType(int x, int y, int z) {
		return changed.getOrDefault(List.of(x, y, z), y <= 63 ? Material.STONE : Material.AIR);
	}

	public void setType(int x, int y, int z, Material type) {
		changed.put(List.of(x, y, z), type);
	}
}

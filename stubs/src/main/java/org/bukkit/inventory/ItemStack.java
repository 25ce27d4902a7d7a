package org.bukkit.inventory;

import org.bukkit.Material;

/** Stand-in of Bukkit's ItemStack. */
public class ItemStack {

	/**
	 * No amount or metadata.
	 */
	private final Material type;

	public ItemStack(Material type) {
		this.type = type;
	}

	public Material getType() {
		return type;
	}
}

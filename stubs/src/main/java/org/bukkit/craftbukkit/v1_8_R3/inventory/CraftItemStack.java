package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.inventory.ItemStack;

/** Stand-in of CraftBukkit's item bridge. */
public class CraftItemStack {

	/**
	 * Only the type is carried over; CraftBukkit also copies the amount, damage and item meta.
	 */
	public static net.minecraft.server.v1_8_R3.ItemStack asNMSCopy(ItemStack item) {
		return new net.minecraft.server.v1_8_R3.ItemStack(item.getType());
	}
}

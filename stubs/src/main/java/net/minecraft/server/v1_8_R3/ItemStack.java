package net.minecraft.server.v1_8_R3;

import org.bukkit.Material;

/** Stand-in of the server's item stack. */
public class ItemStack {

	private final Material type;

	public ItemStack(Material type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// NMS prints count, item, damage.
		return type.name();
	}
}

package org.bukkit;

/**
 * Stand-in of Bukkit's Material: the constants the plugin names and those a session needs, with
 * their 1.8 ids and whether they are solid.
 */
public enum Material {
	/**
	 * Only these constants exist here, while Bukkit's Material has one for every block and item
	 * type.
	 */
	AIR(0, false), STONE(1, true), WATER(8, false), STATIONARY_WATER(9, false), LAVA(10, false), STATIONARY_LAVA(11, false),
	BED_BLOCK(26, true), STEP(44, true), WOOD_STAIRS(53, true), CHEST(54, true),
	COBBLESTONE_STAIRS(67, true), BRICK_STAIRS(108, true), SMOOTH_STAIRS(109, true),
	NETHER_BRICK_STAIRS(114, true), SANDSTONE_STAIRS(128, true), ENDER_CHEST(130, true),
	SPRUCE_WOOD_STAIRS(134, true), BIRCH_WOOD_STAIRS(135, true), JUNGLE_WOOD_STAIRS(136, true),
	QUARTZ_STAIRS(156, true), ACACIA_STAIRS(163, true), DARK_OAK_STAIRS(164, true),
	SLIME_BLOCK(165, true), RED_SANDSTONE_STAIRS(180, true), DIAMOND_SWORD(276, false),
	CHAINMAIL_CHESTPLATE(303, false), BED(355, false);

	private final int id;
	private final boolean solid;

	Material(int id, boolean solid) {
		this.id = id;
		this.solid = solid;
	}

	public int getId() {
		return id;
	}

	public boolean isSolid() {
		return solid;
	}
}

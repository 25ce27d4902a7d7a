package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in of Bukkit's BlockPlaceEvent. */
public class BlockPlaceEvent extends Event {

	private final Block block;
	private final Player player;
	/**
	 * canBuild is fixed at construction; Bukkit's setBuild can change it.
	 */
	private final boolean canBuild;

	public BlockPlaceEvent(Block block, Player player, boolean canBuild) {
		this.block = block;
		this.player = player;
		this.canBuild = canBuild;
	}

	public Block getBlock() {
		return block;
	}

	public Player getPlayer() {
		return player;
	}

	public boolean canBuild() {
		return canBuild;
	}
}

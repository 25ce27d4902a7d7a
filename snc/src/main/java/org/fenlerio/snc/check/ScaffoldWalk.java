/*
 * Inspects block placements in two handlers. The first times each player's placements and adds the
 * name to `canclePlace` when two come less than 30 ms apart; `CanclePlace` later removes one such
 * entry. The second looks only at a block placed directly under the player's feet. It cancels it
 * when the player looks up past -20 degrees, or when the player is airborne and not looking nearly
 * straight down.
 */
package org.fenlerio.snc.check;

import static org.fenlerio.snc.AntiCheat.bypass;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.fenlerio.snc.utils.PlayerUtil;

public class ScaffoldWalk implements Listener{

	/**
	 * Holds the time of each player's previous placement, so the interval below is measured from
	 * that placement.
	 */
	static Map<String, Long> times = new HashMap<String, Long>();
	
	/**
	 * A name is added once per fast placement, so it can appear several times.
	 */
	public static List<String> canclePlace = new ArrayList<String>();
	
	/**
	 * LOW priority runs before NORMAL handlers, and cancelled or unbuildable events are skipped.
	 */
	@EventHandler(priority = EventPriority.LOW)
	public void onPlaceBlockSpeed(BlockPlaceEvent e)
	{
		Player p = e.getPlayer();
		if(!e.canBuild() || e.isCancelled() || bypass(p))
			return;
		if(times.containsKey(p.getName()))
		{
			// For example, a previous placement at 1000 ms and this one at 1020 gives 20, which is
			// flagged.
			long l = System.currentTimeMillis() - times.get(p.getName());
			if(l < 30)
			{
				canclePlace.add(p.getName());
				if(canclePlace.size() > 5)
				{
					
				}
			}
		}
		// Updated on every checked placement, flagged or not, so each interval runs back to the
		// one before.
		times.put(p.getName(), System.currentTimeMillis());
	}
	
	static List<String> placed = Lists.newArrayList();
	
	@EventHandler
	public void onPlaceBlock(BlockPlaceEvent e)
	{
		Player p = e.getPlayer();
		Block b = p.getLocation().getBlock().getRelative(BlockFace.DOWN);
		Block placed = e.getBlock();
		// The placed block is already in the world when this event fires, so for a block placed
		// under the feet b is not air.
		if(!e.canBuild() || bypass(p) || b.getType().equals(Material.AIR) || b.isLiquid())
			return;
		Location loc = placed.getLocation();
		// only placements directly beneath the player are checked
		if(!p.getLocation().getBlock().getRelative(BlockFace.DOWN).getLocation().equals(loc))
			return;
		
		// Negative pitch means looking up, and a placement under the feet at that angle is
		// cancelled.
		if(p.getLocation().getPitch() < -20)
			e.setCancelled(true);
		else
			checkIfPlayerRotation(e);
	}
	
	private void checkIfPlayerRotation(BlockPlaceEvent e) {
		Player p = e.getPlayer();
		
		if(p.isOnGround()|| !PlayerUtil.isAir4(p))
			return;
	
		// Pitch 90 is straight down, so any airborne placement under the feet at a shallower angle
		// is cancelled.
		if(p.getLocation().getPitch() < 80)
			e.setCancelled(true);
	}

}

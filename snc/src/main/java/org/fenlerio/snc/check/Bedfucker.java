/*
 * Cancels the breaking of a block with type id 26 when the block the player is targeting within 3
 * blocks has a different type id. Each such attempt raises a per-player-name count in a static map
 * shared by every instance.
 */
package org.fenlerio.snc.check;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.fenlerio.snc.AntiCheat;

public class Bedfucker implements Listener {
	
	static int warnsToKick = 2;
	static Map<String, Integer> kick = new HashMap<String, Integer>();

	@EventHandler
	public void blockBreakEvent(BlockBreakEvent e) {
		Player p = e.getPlayer();
		if (e.getBlock().getTypeId() == 26) {
			Block target = p.getTargetBlock(new HashSet<Byte>(), 3);
			if (target.getTypeId() != e.getBlock().getTypeId()) {
				e.setCancelled(true);
				int w = (kick.containsKey(p.getName()) ? kick.get(p.getName()) : 0);
				w++;
				kick.put(p.getName(), w);
				AntiCheat.sendStuffMessage("§7player §c" + p.getName() + "§7 tried to unlegit block breaking [w=" + w + "]");
				// With warnsToKick at 2, the third attempt (w=3) kicks the player.
				if(w > warnsToKick){
    				p.kickPlayer("§cBedfucker");
				}
			}
		}
	}
}

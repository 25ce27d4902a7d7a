/*
 * Listens for block placement and keeps two per-player-name maps, one holding lists of locations
 * and one holding timestamps.
 */
package org.fenlerio.snc.check;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class Fastplace implements Listener {

	public HashMap<String, List<Location>> blocks = new HashMap<String, List<Location>>();
	public HashMap<String, Long> lastPlace = new HashMap<String, Long>();

	@EventHandler
	public void onPlace(BlockPlaceEvent e) {
	}
}

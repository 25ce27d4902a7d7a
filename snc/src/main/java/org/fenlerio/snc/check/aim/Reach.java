/*
 * Cancels a player's hit when the straight-line distance between the two entities' locations
 * exceeds a configured maximum, 3.9 by default, which is written to config when absent. A target
 * on a higher block level gets 0.1 more allowance, and one on a lower level gets 0.2 more.
 */
package org.fenlerio.snc.check.aim;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.fenlerio.snc.AntiCheat;

public class Reach implements Listener {
	AntiCheat main;

	public Reach() {
		this.main = AntiCheat.ac();
		if (!this.main.getConfig().contains("blocked.Reach.maxDistance")) {
			main.getConfig().set("blocked.Reach.maxDistance", 3.9D);
			main.saveConfig();
		}
		maxDist = main.getConfig().getDouble("blocked.Reach.maxDistance");
	}

	double maxDist;

	@EventHandler
	public void onHit(EntityDamageByEntityEvent e) {
		Entity ent = e.getDamager();
		if ((ent instanceof Player)) {
			double dist = ent.getLocation().distance(e.getEntity().getLocation());
			// Worked case with 3.9: at distance 4.0, a target on the same block Y is cancelled,
			// while one a level higher is allowed up to 4.0 and one a level lower up to 4.1.
			if ((dist > maxDist)
					&& (e.getEntity().getLocation().getBlockY() == ent.getLocation().getBlockY())) {
				e.setCancelled(true);
			} else {
				if ((dist > maxDist + 0.1D)
						&& (e.getEntity().getLocation().getBlockY() > ent.getLocation().getBlockY())) {
					e.setCancelled(true);
				} else if ((dist > maxDist + 0.2D)
						&& (e.getEntity().getLocation().getBlockY() < ent.getLocation().getBlockY())) {
					e.setCancelled(true);
				}
			}
		}
	}
}

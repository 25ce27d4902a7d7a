/*
 * Cancels any hit a player lands on an entity that AimUtil reports they are not looking at, and
 * counts those hits per player name in a window of about one second. Once a window holds more than
 * 17 of them, the player is turned to face straight up, and a repeating task keeps teleporting
 * them with a yaw that wanders at random until it cancels itself.
 */
package org.fenlerio.snc.check.aim;

import java.util.HashMap;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.fenlerio.snc.AntiCheat;
import org.fenlerio.snc.utils.AimUtil;

public class HitDirection implements Listener {

	/**
	 * Start time, in milliseconds, of each player's current counting window.
	 */
	public HashMap<String, Long> last = new HashMap<>();
	public HashMap<String, Integer> hit = new HashMap<>();

	@EventHandler
	public void onHitEntity(EntityDamageByEntityEvent e) {
		if (e.getDamager() instanceof Player) {
			final Player p = (Player) e.getDamager();
			if (!AimUtil.isLookingToEntity(p, e.getEntity())) {
				e.setCancelled(true);
				// The window opens on the first off-aim hit and resets only once 1010 ms have
				// passed since it opened; later hits do not move the start time.
				if (!last.containsKey(p.getName())
						|| System.currentTimeMillis() - last.get(p.getName()) >= 1010) {
					last.put(p.getName(), System.currentTimeMillis());
					hit.put(p.getName(), 0);
				}
				int i = hit.get(p.getName());
				i++;
				hit.put(p.getName(), i);
				if (i > 17) {
					Location l = p.getLocation();
					l.setYaw(90F);
					l.setPitch(-90F);
					p.teleport(l);

					// Clearing both maps lets the next off-aim hit open a fresh window at a count
					// of one.
					hit.remove(p.getName());
					last.remove(p.getName());

					new BukkitRunnable() {
						int ad = 0;
						int adPitch = 0;
						int adYaw = 90;

						public void run() {
							Location l = p.getLocation();
							l.setYaw(adYaw * 2);
							l.setPitch(-90F);
							p.teleport(l);

							// ad is checked before it is incremented, so the cancel comes on the
							// 92nd run, and that run has already teleported the player.
							if (ad > 90) {
								this.ad = 0;
								this.cancel();
							}

							if (new Random().nextBoolean()) {
								adYaw -= 5;
							} else {
								adYaw += 5;
							}
							adPitch++;
							ad++;

						}
					}.runTaskTimer(AntiCheat.ac(), 1, 0);
				}

			}
		}
	}

}

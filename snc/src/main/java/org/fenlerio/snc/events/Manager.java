/*
 * Adds players to AntiCheat's shared damaged set when they get upward velocity, move onto a slime
 * block, or take attack, explosion or projectile damage. It also holds players in place while
 * PlayerUtil says their movement should be cancelled. When a player with active effects crosses
 * into another block column, it refreshes their potion effects.
 */
package org.fenlerio.snc.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.fenlerio.snc.AntiCheat;
import org.fenlerio.snc.utils.EffectUtil;
import org.fenlerio.snc.utils.PlayerUtil;

public class Manager implements Listener {

	@EventHandler
	public void onVelocityEvent(PlayerVelocityEvent e) {
		Player player = e.getPlayer();
		if (e.getVelocity().getY() > 0.5D
				|| e.getVelocity().getY() > 1.0D + player.getLocation().getY()) {
			AntiCheat.ac().damaged.add(player.getUniqueId());
		}
	}

	@EventHandler
	public void onSlime(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		// Checks the block just below the destination position.
		if (e.getTo().getBlock().getRelative(BlockFace.DOWN).getType()
				.equals(Material.SLIME_BLOCK)) {
			if (!AntiCheat.isDamaged(p)) {
				AntiCheat.ac().damaged.add(p.getUniqueId());
			}
		}
	}

	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();

		if (PlayerUtil.isCancleMove(p)) {
			// The player is sent back to the origin both by rewriting the event destination and by
			// an explicit teleport.
			e.setTo(e.getFrom());
			p.teleport(e.getFrom());
		} else if (!e.isCancelled()
				&& (e.getTo().getBlockX() != e.getFrom().getBlockX()
						|| e.getTo().getBlockZ() != e.getFrom().getBlockZ())
				&& p.getActivePotionEffects().size() > 0) {
			EffectUtil.updateEffects(p);
		}
	}

	/**
	 * Synchronized because the sleeper threads started in onDamage remove names from it.
	 */
	public List<String> dmg = Collections.synchronizedList(new ArrayList<>());

	@EventHandler
	public void onDamage(EntityDamageEvent e) {

		if (!(e.getEntity() instanceof Player))
			return;
		if ((e.getCause() == EntityDamageEvent.DamageCause.ENTITY_ATTACK)
				|| (e.getCause() == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION)
				|| (e.getCause() == EntityDamageEvent.DamageCause.PROJECTILE)) {
			AntiCheat.ac().damaged.add(e.getEntity().getUniqueId());

			// Names toggle: the first hit adds the name and starts a thread that removes it after
			// 1500 ms, and a second hit removes it at once. With hits at 0, 500 and 800 ms, the
			// name is added, removed, added again, and then removed at 1500 ms by the thread from
			// the first hit.
			if (dmg.contains(e.getEntity().getName())) {
				dmg.remove(e.getEntity().getName());
			} else {
				dmg.add(e.getEntity().getName());
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(1500);
							if (dmg.contains(e.getEntity().getName())) {
								dmg.remove(e.getEntity().getName());
							}
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}).start();
			}

		}
	}

}

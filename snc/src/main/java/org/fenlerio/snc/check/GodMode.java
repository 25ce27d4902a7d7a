/*
 * Kicks a player who deals entity damage while dead, more than 100 ms after their recorded death.
 * Death times are stored by UUID and removed on respawn, or on any damaging hit the player makes
 * while alive.
 */
package org.fenlerio.snc.check;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.fenlerio.snc.AntiCheat;

public class GodMode implements Listener{
	
	public HashMap<UUID, Long> timeDeath = new HashMap<UUID, Long>();
	
	@EventHandler
	public void onDeath(PlayerDeathEvent e){
		Player p = e.getEntity();
		this.timeDeath.put(p.getUniqueId(), System.currentTimeMillis());
	}

	@EventHandler
	public void onRespawn(PlayerRespawnEvent e){
		Player p = e.getPlayer();
		if(this.timeDeath.containsKey(p.getUniqueId()))
			this.timeDeath.remove(p.getUniqueId());
	}
	
	@EventHandler
	public void onHit(EntityDamageByEntityEvent e){
		Entity entity = e.getDamager();
		// Only player damagers who are not exempted by AntiCheat.bypass are checked.
		if((entity instanceof Player) && !AntiCheat.bypass( (Player) entity)){
			Player p = (Player) entity;
			if(p.isDead()){
				if(this.timeDeath.containsKey(p.getUniqueId())){
					long l = System.currentTimeMillis() - this.timeDeath.get(p.getUniqueId());
					// Example: a death at t and a hit at t+150 give l=150, which is more than 100,
					// so the player is kicked.
					if(l > 100){
						p.kickPlayer("§cGodmode / Killaura");
					}
				}
			}else
			{
				if(this.timeDeath.containsKey(p.getUniqueId()))
					this.timeDeath.remove(p.getUniqueId());
			}
		}
	}
}

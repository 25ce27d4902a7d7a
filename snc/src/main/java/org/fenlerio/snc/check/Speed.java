/*
 * Caps the distance of moves that are level or upward with air at head height, pushing offenders
 * back. The limit depends on rising versus level movement, sprinting and the Speed amplifier.
 * Players who are not sprinting, or who are damaged, get 0.1 extra slack.
 */
package org.fenlerio.snc.check;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.fenlerio.snc.AntiCheat;
import org.fenlerio.snc.utils.EffectUtil;

public class Speed implements Listener {
	
	@EventHandler
	public void onMove(PlayerMoveEvent e){
		Player p = e.getPlayer();
		double distance = e.getFrom().toVector().distance(e.getTo().toVector());
		if((distance > 0.1D) && (e.getTo().getY() >= e.getFrom().getY()) && !AntiCheat.bypass(p) && p.getLocation().getBlock().getRelative(BlockFace.UP).getType().equals(Material.AIR))
		{
			// Examples: a rising sprint allows 0.751, and a level move without sprinting allows
			// 0.451.
			double maxDist = e.getTo().getY() > e.getFrom().getY() ? (p.isSprinting() ? 0.751D : 0.75D) : (p.isSprinting() ? 0.47D : 0.451D);
			if (p.hasPotionEffect(PotionEffectType.SPEED)) {
				PotionEffect speedEffect = EffectUtil.getPotionEffect(PotionEffectType.SPEED, p);
				if(speedEffect != null)
					maxDist += speedEffect.getAmplifier() * (e.getTo().getY() > e.getFrom().getY() ? 0.12D : (speedEffect.getAmplifier() >= 4 ? (speedEffect.getAmplifier() >= 6 ? 0.046D : 0.07D) : 0.09D));
			}
			if((p.isSprinting() && (!AntiCheat.isDamaged(p)))){
				if(distance > maxDist){
					// The player is dropped 1 block when the block below is air, and the pitch is
					// forced to -90.
					Location l = e.getFrom().subtract(0, p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.AIR) ? 1.0D : 0.0D, 0);
					l.setPitch(-90.0F);
					e.setTo(l);
					p.teleport(e.getTo());
				}
			}else if(distance > (maxDist + 0.1D)){
				Location l = e.getFrom().subtract(0, p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.AIR) ? 1.0D : 0.0D, 0);
				l.setPitch(90.0F);
				e.setTo(l);
				p.teleport(e.getTo());
			}
		}
	}
}

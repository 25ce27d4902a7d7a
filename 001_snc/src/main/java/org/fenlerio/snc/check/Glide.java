/*
 * Watches the airborne movement of undamaged players who have air below them, and pushes them down
 * when they rise, or fall in ways that count as gliding. Per-player-name maps hold when the
 * current airborne stretch began, where it began, and the first downward step. Any failed
 * precondition calls reset, so each stretch is timed from scratch. Rising moves are judged by
 * elapsed time. Falling moves are judged by how many characters the step's decimal form has, by an
 * exact repeat of the first step, and by ground state.
 */
package org.fenlerio.snc.check;

import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.fenlerio.snc.AntiCheat;
import org.fenlerio.snc.utils.PlayerUtil;

public class Glide implements Listener{
	
	public HashMap<String, Long> timeInAir = new HashMap<String, Long>();
	public HashMap<String, Location> oldLoc = new HashMap<String, Location>();
	public HashMap<String, Double> oldMotion = new HashMap<String, Double>();
	int max = 2;
	
	@EventHandler
	public void onMove(PlayerMoveEvent e){
		Player p = e.getPlayer();
		boolean damaged = AntiCheat.isDamaged(p);
		double y = e.getTo().getY() - e.getFrom().getY();
		double motionSpeed = PlayerUtil.getMotionSpeed(e);
        if (PlayerUtil.isLiquid8(e.getFrom()) || PlayerUtil.isLiquid8(e.getFrom().getBlock().getRelative(BlockFace.DOWN).getLocation())) {
        	return;
        }
        if((p.getVehicle() == null) && (!AntiCheat.bypass(p))){
			if(!damaged && p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.AIR)){
				// A fast rise calls uncancleMove now and again 30 ticks later.
				if (e.getTo().getY() >= e.getFrom().getY() && motionSpeed > 3D) {
			        PlayerUtil.uncancleMove(p);
			        new BukkitRunnable() {
            			public void run(){
            				PlayerUtil.uncancleMove(p);
            			}
            		}.runTaskLater(AntiCheat.ac(), 30L);
			    }
				// timeInAir and oldLoc keep the first airborne move's time and start point.
				// reset clears all three maps whenever the chain breaks.
				if (PlayerUtil.isAir8toDouble(e.getTo(), 0.21)){
					if (!timeInAir.containsKey(p.getName())) {
						timeInAir.put(p.getName(), System.currentTimeMillis());
					}
					if(!oldLoc.containsKey(p.getName())){
						// The start point stored is From, not To.
						oldLoc.put(p.getName(), e.getFrom());
					}
					if(e.getTo().getY() > e.getFrom().getY()){
						long l = System.currentTimeMillis() - timeInAir.get(p.getName());
						long at = 1050L;
						// After 100 ms in the air, every rising move teleports the player down by
						// PlayerUtil.getFalldistance.
						if (l > 100L){
							p.teleport(p.getLocation().clone().subtract(0, PlayerUtil.getFalldistance(p), 0));
						}
						if(l > at){
							// Example: a start at block Y 70 and a current Y of 69 passes the
							// test, since 69 >= 69, so the player is pushed down.
							if(p.getLocation().getBlockY() >= (oldLoc.get(p.getName()).getBlockY() - 1)){
								// Location.subtract changes From. The player drops by their fall
								// distance, or by 3 when that is 0.05 or less, and the teleport
								// then goes 0.5 further down.
								e.setTo(e.getFrom().subtract(0, p.getFallDistance() > 0.05F ? p.getFallDistance() : 3.0D, 0));
								p.teleport(e.getTo().subtract(0,0.5,0));
							}
						}
						
					}else if(e.getTo().getY() < e.getFrom().getY()){
						// Only the first downward step of a stretch is kept.
						if(!oldMotion.containsKey(p.getName())){
							oldMotion.put(p.getName(), y);
						}
						long l = System.currentTimeMillis() - timeInAir.get(p.getName());
						long at = 250L;
						if (l > at){
							String motionString = String.valueOf(y);
	                        // max is 2, so the cutoff is 5 characters. A step of -0.08 gives
	                        // "0.08", which is 4 characters and is pushed down. A step of -0.0784
	                        // gives "0.0784", which is 6 characters and passes.
	                        if (motionString.replace("-", "").length() <= 4+(max / 2)) {
	                            e.setTo(e.getFrom().subtract(0, p.getFallDistance() > 0.05F ? p.getFallDistance() : 3.0D, 0));
	                            p.teleport(e.getTo().subtract(0,0.5,0));
	                        }
	                        double m = oldMotion.get(p.getName());
	                        // A step exactly equal to the first recorded step is treated as
	                        // constant-speed descent.
	                        if(m == y){
	                        	e.setTo(e.getFrom().subtract(0, p.getFallDistance() > 0.05F ? p.getFallDistance() : 3.0D, 0));
	                            p.teleport(e.getTo().subtract(0,0.5,0));
	                        }
	                        if(l > at + 150L){
	                        	// After 400 ms, this holds exactly when isOnGround is true and the
	                        	// fall distance is not negative.
	                        	if(((p.isOnGround() && (p.getFallDistance() == 0)) == false ? (p.isOnGround() && (p.getFallDistance() > 0)) : true)){
	                        		float falldis = PlayerUtil.getFalldistance(p);
	                        		// Fall distance above 2 becomes damage. For example, 5 gives
	                        		// 3.
	                        		p.damage(falldis >= 2 ? (falldis-2) : 0.0D);
	                        		e.setTo(e.getFrom().subtract(0, falldis, 0));
	                                p.teleport(e.getTo().subtract(0,0.5,0));
	                                AntiCheat.sendStuffMessage("§7player §c"+p.getName()+"§7 is unlegit moving in air. Nofall?");
	                            }
	                        }
						}
						
						// After 1050 ms of falling, a player still within two blocks of the start
						// is pushed down.
						if(l > 1050L){
							if(p.getLocation().getBlockY() >= (oldLoc.get(p.getName()).getBlockY() - 2)){
								e.setTo(e.getFrom().subtract(0, p.getFallDistance() > 0.05F ? p.getFallDistance() : 3.0D, 0));
								p.teleport(e.getTo().subtract(0,0.5,0));
							}
						}
						
					}else{
						// A level move ends the stretch.
						reset(p);
					}
				}else{
					reset(p);
				}
			}else{
				reset(p);
			}
		}else{
			reset(p);
		}
	}
	
	private void reset(Player p){
		removeOldMotion(p);
		removeTimeInAir(p);
		removeOldLoc(p);
	}
	
	private void removeOldMotion(Player p){
		if(this.oldMotion.containsKey(p.getName()))
			this.oldMotion.remove(p.getName());
	}
	
	private void removeTimeInAir(Player p){
		if(this.timeInAir.containsKey(p.getName()))
			this.timeInAir.remove(p.getName());
	}
	
	private void removeOldLoc(Player p){
		if(this.oldLoc.containsKey(p.getName()))
			this.oldLoc.remove(p.getName());
	}
}

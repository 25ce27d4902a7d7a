/*
 * Checks each player move for level or upward travel that goes past distance and vertical-motion
 * limits, and sends offenders back to where the move started. The constructor reads two switches
 * from the plugin configuration, writing true for both the first time. onMove then applies, in
 * order, the distance limit, a set of vertical-motion bands and a hover timer. The hover timer
 * keeps per-player-name state in longed and oldLoc, filled on the first qualifying airborne move
 * and cleared when the window runs out or the player is no longer airborne.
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
import org.bukkit.potion.PotionEffectType;
import org.fenlerio.snc.AntiCheat;
import org.fenlerio.snc.utils.EffectUtil;
import org.fenlerio.snc.utils.PlayerUtil;

public class Fly implements Listener {

    boolean debug = false;
    public AntiCheat main;
    @Deprecated
    public HashMap<String, Location> oldLoc = new HashMap<String, Location>();
    public HashMap<String, Long> longed = new HashMap<String, Long>();
    
    public boolean motionChecks = true;
    public boolean distanceChecks = true;
    
    public Fly(){
    	main = AntiCheat.ac();
    	// Both defaults are written only when the distanceChecks key is absent.
    	if (!main.getConfig().contains("blocked.Fly.distanceChecks")){
    		main.getConfig().set("blocked.Fly.distanceChecks", true);
    		main.getConfig().set("blocked.Fly.motionChecks", true);
    		main.saveConfig();
    	}
    	this.distanceChecks = main.getConfig().getBoolean("blocked.Fly.distanceChecks");
    	this.motionChecks = main.getConfig().getBoolean("blocked.Fly.motionChecks");
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        Player p = e.getPlayer();
        // A move that starts in, or directly above, a location where PlayerUtil.isLiquid8 holds
        // skips every check below.
        if (PlayerUtil.isLiquid8(e.getFrom()) || PlayerUtil.isLiquid8(e.getFrom().getBlock().getRelative(BlockFace.DOWN).getLocation())) {
            return;
        }
        double distance = e.getTo().toVector().distance(e.getFrom().toVector());
        double motionY = e.getTo().getY() - e.getFrom().getY();
        boolean damaged = AntiCheat.isDamaged(p);
        	// The checks apply only to players outside a vehicle, not exempted by
        	// AntiCheat.bypass, with air at head height, and moving level or upward.
        	if ((p.getVehicle() == null) && (!AntiCheat.bypass(p))){
	        	if (p.getLocation().getBlock().getRelative(BlockFace.UP).getType().equals(Material.AIR)){
	            	if (e.getTo().getY() >= e.getFrom().getY()){
	            		if(distanceChecks){
	            			// Damaged players get 2. Otherwise the base is 0.77 when From is not
	            			// isAir8 and 0.5 when it is, plus a per-level Speed bonus. For
	            			// example, amplifier 1 on the first branch gives 0.77 + 1*0.1 = 0.87,
	            			// and amplifier 2 on the airborne branch gives 0.5 + 2*0.5 = 1.5.
	            			double mLimit = damaged ? 2D : (!PlayerUtil.isAir8(e.getFrom()) ? (p.hasPotionEffect(PotionEffectType.SPEED) ? 0.77 + (EffectUtil.getPotionEffect(PotionEffectType.SPEED, p).getAmplifier() * (EffectUtil.getPotionEffect(PotionEffectType.SPEED, p).getAmplifier() > 3 ? 0.2 : 0.1)) : 0.77) : (p.hasPotionEffect(PotionEffectType.SPEED) ? 0.5 + (EffectUtil.getPotionEffect(PotionEffectType.SPEED, p).getAmplifier() * (EffectUtil.getPotionEffect(PotionEffectType.SPEED, p).getAmplifier() <= 2 ? 0.5 : 0.23)) : 0.5));
	            			if (distance > mLimit) {
	            				if(debug)
	            					p.sendMessage("§8-> §7Distance: "+distance);
	            				// Setting To back to From voids the move, and the teleport puts
	            				// the client back at that point.
	            				e.setTo(e.getFrom());
	            				p.teleport(e.getFrom());
	            				// To now equals From, so whether the player is flagged depends
	            				// only on PlayerUtil.isAir4.
	            				if ((e.getTo().getY() >= e.getFrom().getY()) && (PlayerUtil.isAir4(p))){
	            					PlayerUtil.flag(p, e);
	            				}
	            			}
	            		}
	            		// set records that a motion band matched. motionBypass is assigned inside
	            		// the condition below, and only when the first clause there is false.
	            		boolean set = false;
	            		boolean motionBypass = false;
	                    if ((e.getTo().getBlock().getType().equals(Material.AIR)) && (motionY > 0)) {
	                    	// This is a hard cap on a single rise: 0.424 when undamaged, or 1.2
	                    	// onto a slab or stair. A damaged player gets 0.76, or 0.65 with
	                    	// blocks overhead. For example, an undamaged rise of 0.5 that is not
	                    	// onto a slab is reverted.
	                    	if ((motionY > (damaged ? (PlayerUtil.isBlocksOverPlayer(p) ? (PlayerUtil.isSlabOrStair8(e.getTo()) ? 1.2 : 0.65) : 0.76) : (PlayerUtil.isSlabOrStair8(e.getTo()) ? 1.2 : 0.424)))) {
	                        	e.setTo(e.getFrom());
	                            p.teleport(e.getFrom());
	                        }else if(motionChecks){
		                        if (!PlayerUtil.isSlabOrStair8(e.getTo())){
		                        	// Each clause flags a band of rise values, with narrow gaps
		                        	// left out, such as 0.078–0.079 and 0.16–0.17. For example, a
		                        	// rise of 0.3 with nothing overhead falls in the 0.25–0.332
		                        	// band.
		                        	if ((!((motionY >= 0.078) && (motionY <= 0.079)) &&
		                        			(PlayerUtil.isAir8(e.getFrom()) || !(motionY >= 0.03 && motionY <= 0.035)) && (motionY < (!damaged ? 0.08 : 0.5))) ||
		                        			(motionBypass = ((motionY > (!damaged ? 0.09 : 1.0)) && !((motionY > 0.16) && (motionY < 0.17)) &&
		                        			(motionY < (!damaged ? (PlayerUtil.isBlocksOverPlayer(p) ? 0.2 : 0.21) : 0.9)))) ||
			                            (motionY < 0.332 && motionY > 0.25 && !PlayerUtil.isBlocksOverPlayer(p)) || 
			                            (motionY < 0.248 && motionY > 0.229) ||
			                            (motionY > (0.345) && motionY < 0.41 && !((motionY >= 0.40444) && (motionY <= 0.40445))) ||
			                            (motionY > 0.42 && motionY <= (0.43) && !PlayerUtil.isBlocksOverPlayer(p)) ||
			                            (motionY >= 0.40344491418477924 && motionY <= 0.40444491418477924 && PlayerUtil.isAir4(p)) 
		                        			) {
		                            	set = true;
		                            	if(!damaged){
			                            	if(debug)
			                            		p.sendMessage("§8-> §7MotionY: "+motionY);
			                            	// Location.subtract changes From itself, so the
			                            	// teleport goes to the lowered point. A rise of 0.3 is
			                            	// pulled back 0.06, while rises up to 0.145 are pulled
			                            	// back zero.
			                            	e.setTo(e.getFrom().subtract(0, motionY > 0.145 ? (motionY / 5.0) : 0.0, 0));
			                            	p.teleport(e.getFrom());
		                            	}
		                            }
		                        } else if (motionY > 0.7) {
	                        			e.setTo(e.getFrom());
	                        			p.teleport(e.getFrom());
		                        }
	                        }
		                    // This is a second pass for damaged players, but only when a band
		                    // other than the motionBypass band matched. It drops them 0.3 below
		                    // From.
		                    if(damaged && set && (!motionBypass) && ((motionY >= 0.01 && motionY <= 0.02) || motionY > 0.8)){
		                    	if(debug)
		                    		p.sendMessage("§8-> §7MotionY: "+motionY+" 2");
		                    	e.setTo(e.getFrom().subtract(0, 0.3, 0));
		                    	p.teleport(e.getFrom());
		                    }
	                    }
                    
                    // The hover timer is stamped on the first airborne move. During 5–1500 ms, any
                    // move ending at exactly the recorded Y is reverted.
                    if (PlayerUtil.isAir8toDouble(e.getTo(), 0.3)){
                    	if(!longed.containsKey(p.getName())){
                    		longed.put(p.getName(), System.currentTimeMillis());
                    		if (!oldLoc.containsKey(p.getName())){
                    			oldLoc.put(p.getName(), e.getTo());
                    		}
                    	}
                    	// On the move that creates the entry, l is about 0, so neither branch runs
                    	// yet.
                    	long l = System.currentTimeMillis() - longed.get(p.getName());
                    	if ((l >= 5) && (l <= 1500)){
                    		if (oldLoc.get(p.getName()).getY() == e.getTo().getY()){
                    			e.setTo(e.getFrom());
                    			p.teleport(e.getFrom());
                    		}
                    	} else if(l >500){
                    		longed.remove(p.getName());
                    		if (oldLoc.containsKey(p.getName())){
                    			oldLoc.remove(p.getName());
                    		}
                    	}
                    }else{
                    	// When the move is not airborne by this test, both entries are cleared.
                    	if(longed.containsKey(p.getName())){
                    		longed.remove(p.getName());
                    	}
                    	if (oldLoc.containsKey(p.getName())){
                    		oldLoc.remove(p.getName());
                    	}
                    }
	            	}
	            }
        	}
    	}
}

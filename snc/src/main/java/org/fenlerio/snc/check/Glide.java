/*
 * Watches player moves for a player who hangs in the air or falls too slowly, and pulls them back
 * toward the ground. It only tracks a move while the player is not damaged and stands over air,
 * with air at the destination. Three maps keyed by player name hold the state of one airborne
 * stretch: when it began, where it began, and the first downward step. Rising, repeating or oddly
 * short falling steps are judged by how long that stretch has lasted. Warnings go through `Warn`
 * into the plugin's shared per-UUID count, and the player is kicked once it passes the configured
 * limit. Any move outside that state clears all three maps.
 */
package org.fenlerio.snc.check;

import static org.fenlerio.snc.AntiCheat.ac;
import static org.fenlerio.snc.AntiCheat.bypass;
import static org.fenlerio.snc.AntiCheat.sendStuffMessage;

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
import org.fenlerio.snc.warn.Warn;

public class Glide implements Listener{

	/**
	 * Time the current airborne stretch began; it is set only on its first move, so airtime is
	 * counted from entry.
	 */
	public HashMap<String, Long> timeInAir = new HashMap<String,Long>();
	/**
	 * Start location of the airborne stretch; its block Y is the reference for the long-airtime
	 * pull-downs.
	 */
	public HashMap<String, Location> oldLoc = new HashMap<String, Location>();
	/**
	 * First downward Y step of the stretch; later steps that equal it exactly count as a steady
	 * glide.
	 */
	public HashMap<String, Double> oldMotion = new HashMap<String, Double>();
	int kick;
	public Glide()
	{
		// Read once here; a kick needs the count to exceed it, so with 3 the fourth warning kicks.
		kick = ac().getConfig().getInt("kickPlayerBy");
	}
	
	/**
	 * Only used in the descent length test, giving a limit of 4 + 2/2 = 5 characters.
	 */
	int max = 2;
	
	@EventHandler
	public void onMove(PlayerMoveEvent e)
	{
		Player p = e.getPlayer();
		boolean damaged = AntiCheat.isDamaged(p);
		
		double y = e.getTo().getY() - e.getFrom().getY();
		
		double motionSpeed = PlayerUtil.getMotionSpeed(e);
		
		// Returns without calling reset, so airtime keeps running across liquid moves.
		if(PlayerUtil.isLiquid8(e.getFrom()) || PlayerUtil.isLiquid8(e.getFrom().getBlock().getRelative(BlockFace.DOWN).getLocation()))
			return;
		if(p.getVehicle() != null || bypass(p))
		{
			reset(p);
			return;
		}

		if(!damaged && p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().equals(Material.AIR))
		{
			// Runs for a rising or level move with motion speed above 3, once now and again after
			// 30 server ticks.
			if(e.getTo().getY() >= e.getFrom().getY() && motionSpeed > 3)
			{
				PlayerUtil.uncancleMove(p);
				new BukkitRunnable()
				{
					public void run()
					{
						PlayerUtil.uncancleMove(p);
					}
				}.runTaskLater(ac(), 30);
			}
			
			if(PlayerUtil.isAir8toDouble(e.getTo(), 0.21))
			{
				if(!timeInAir.containsKey(p.getName()))
					timeInAir.put(p.getName(), System.currentTimeMillis());
				
				if(!oldLoc.containsKey(p.getName()))
					oldLoc.put(p.getName(), e.getFrom());
		
				if(e.getTo().getY() > e.getFrom().getY())
				{
					// For example, entry at t and rising at t+300 gives l = 300, which warns; at
					// t+1100 the 1050 test also fires.
					long l = System.currentTimeMillis() - timeInAir.get(p.getName());
					long at = 1050;
					if (l > 200l)
					{
						p.teleport(p.getLocation().clone().subtract(0.0, PlayerUtil.getFalldistance(p), 0.0));
						
						Warn w = new Warn(p, this);
						w.addWarn();
						
						if (w.getWarns() > kick)
						{
							ac().warns.remove(p.getUniqueId());
							p.kickPlayer(ac().prefix + "§7Flying is not enabled on this server...");
							
							sendStuffMessage("§7player §a" + p.getName() + "§7 was kicked for glide.");
						}
					}
					if(l > at)
					{
						// Pulls down only if the player is no more than one block below the start;
						// old Y 70 and current Y 69 still qualifies.
						if(p.getLocation().getBlockY() >= oldLoc.get(p.getName()).getBlockY() - 1)
						{
							// Moves the destination down by the fall distance, or by 3 blocks when
							// that is 0.05 or less, then teleports 0.5 lower.
							e.setTo(e.getFrom().subtract(0, p.getFallDistance() > 0.05f  ? p.getFallDistance() : 3, 0));
							p.teleport(e.getTo().subtract(0, 0.5f,0));
						}
					}
				}
				else if(e.getTo().getY() < e.getFrom().getY())
				{
					if(!oldMotion.containsKey(p.getName()))
						oldMotion.put(p.getName(), y);
					
					long l = System.currentTimeMillis() - timeInAir.get(p.getName());
					long at = 250;
					if (l > at)
					{
						String motionString = String.valueOf(y);
						// Measures the decimal text of the step without its sign: -0.08 gives
						// "0.08", 4 characters, which is flagged, while a longer value passes.
						if(motionString.replace("-", "").length() <= 4+(max/2))
						{
							e.setTo(e.getFrom().subtract(0, p.getFallDistance() > 0.05f  ? p.getFallDistance() : 3, 0));
							p.teleport(e.getTo().subtract(0, 0.5f,0));
						}
						
						double m = oldMotion.get(p.getName());
						if(m == y)
						{
							e.setTo(e.getFrom().subtract(0, p.getFallDistance() > 0.05f  ? p.getFallDistance() : 3, 0));
							p.teleport(e.getTo().subtract(0, 0.5f,0));
						}
						// After 400 ms of airtime, touching ground while still tracked warns and
						// applies fall damage.
						if(l > (at+150))
						{
							if((p.isOnGround() && p.getFallDistance() == 0) || (p.isOnGround() && p.getFallDistance() > 0)) 
							{
								float falldis = PlayerUtil.getFalldistance(p);
								// Deals fall distance minus 2: for example 5 gives 3 damage, and
								// anything under 2 gives none.
								p.damage(falldis >= 2 ? falldis - 2 : 0);
								
								e.setTo(e.getFrom().subtract(0, falldis,0));
								p.teleport(e.getTo().subtract(0, 0.5f,0));
								
								Warn w = new Warn(p, this);
								w.addWarn();
								
								if (w.getWarns() > kick)
								{
									ac().warns.remove(p.getUniqueId());
									p.kickPlayer(ac().prefix + "§7Flying is not enabled on this server...");
									
									sendStuffMessage("§7player §a" + p.getName() + "§7 was kicked for glide.");
								}
								
								// Sent on each qualifying move, even when the kick above has
								// already happened.
								sendStuffMessage("§7player §c" + p.getName() + "§7 is unlegit moving in air. Nofall?");
							}
						}
					}
					// Same pull-down as when rising, but with two blocks of tolerance below the
					// start.
					if(l > 1050L)
					{
						if(p.getLocation().getBlockY() >= oldLoc.get(p.getName()).getBlockY() - 2)
						{
							e.setTo(e.getFrom().subtract(0, p.getFallDistance() > 0.05f  ? p.getFallDistance() : 3, 0));
							p.teleport(e.getTo().subtract(0, 0.5f,0));
						}
					}
				}
				else
					reset(p);
			}
			else
				reset(p);
		}
		else
			reset(p);
	}

	/**
	 * Ends the airborne stretch, so the next airborne move starts fresh timing and reference
	 * points.
	 */
	private void reset(Player p) {
		removeOldMotion(p);
		removeTimeInAir(p);
		removeOldLoc(p);
	}

	private void removeOldMotion(Player p) {
		if(oldMotion.containsKey(p.getName()))
			oldMotion.remove(p.getName());
	}

	private void removeTimeInAir(Player p) {
		if(timeInAir.containsKey(p.getName()))
			timeInAir.remove(p.getName());
	}

	private void removeOldLoc(Player p) {
		if(oldLoc.containsKey(p.getName()))
			oldLoc.remove(p.getName());
	}

}

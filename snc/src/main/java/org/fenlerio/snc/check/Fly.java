/*
 * Checks each upward or level move for flying in three ways. The first is total distance against a
 * limit raised by Speed and by being damaged. The second is vertical steps falling in listed
 * suspicious bands. The third is hovering at one height in air. The first two teleport the player
 * back and add a warn, and kick past kickPlayerBy; the hover check only pulls the player back.
 * Moves from or above liquid, in vehicles, by bypassing players, with a non-air block above the
 * head, or going down are skipped.
 */
package org.fenlerio.snc.check;

import java.util.HashMap;
import java.util.List;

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
import org.fenlerio.snc.warn.Warn;

public class Fly implements Listener {

    /**
     * When true, sends the measured distance or motion to the flagged player.
     */
    boolean debug = false;

    public AntiCheat main;

    /**
     * Height reference captured when hover timing starts.
     */
    @Deprecated
    public HashMap<String, Location> oldLoc = new HashMap<>();

    /**
     * Time hover timing started, per player name.
     */
    public HashMap<String, Long> longed = new HashMap<>();

    public boolean motionChecks = true;
    public boolean distanceChecks = true;

    /**
     * Warns must exceed this value, so the default 65 kicks on the 66th warn.
     */
    double kick = 0;

    public List<String> send;

    public Fly() {
        main = AntiCheat.ac();

        // If either key is missing, all three are rewritten, which resets motionChecks and
        // kickPlayerBy to their defaults even if they were set.
        if (!main.getConfig().contains("blocked.Fly.distanceChecks") || !main.getConfig().contains("kickPlayerBy")) {
            main.getConfig().set("blocked.Fly.distanceChecks", true);
            main.getConfig().set("blocked.Fly.motionChecks", true);
            main.getConfig().set("kickPlayerBy", 65);
            main.saveConfig();
        }

        kick = main.getConfig().getInt("kickPlayerBy");

        distanceChecks = main.getConfig().getBoolean("blocked.Fly.distanceChecks");
        motionChecks = main.getConfig().getBoolean("blocked.Fly.motionChecks");
    }

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onMove(PlayerMoveEvent e) {

        final Player p = e.getPlayer();

        if (PlayerUtil.isLiquid8(e.getFrom()) || PlayerUtil.isLiquid8(e.getFrom().getBlock().getRelative(BlockFace.DOWN).getLocation())) {
            return;
        }

        // Straight-line distance in three dimensions, so vertical movement counts toward the
        // limit.
        double distance = e.getTo().toVector().distance(e.getFrom().toVector());
        double motionY = e.getTo().getY() - e.getFrom().getY();

        boolean damaged = AntiCheat.isDamaged(p);

        if (p.getVehicle() != null || AntiCheat.bypass(p)) {
            return;
        }

        if (!p.getLocation().getBlock().getRelative(BlockFace.UP).getType().equals(Material.AIR)) {
            return;
        }

        if (e.getTo().getY() < e.getFrom().getY()) {
            return;
        }

        // Limits: 2 when damaged; from a non-air spot 0.77, with Speed amplifier 1 0.77 + 0.1 =
        // 0.87, amplifier 4 0.77 + 0.8 = 1.57; from air 0.5, amplifier 1 0.5 + 0.5 = 1.0,
        // amplifier 3 0.5 + 0.69 = 1.19.
        if (distanceChecks && distance > (
                damaged ? 2 : (!PlayerUtil.isAir8(e.getFrom()) ?
                        (p.hasPotionEffect(PotionEffectType.SPEED) ?
                                (0.77 + EffectUtil.getPotionEffect(PotionEffectType.SPEED, p).getAmplifier()
                                        * (EffectUtil.getPotionEffect(PotionEffectType.SPEED, p).getAmplifier() > 3 ? 0.2 : 0.1)) : .77)
                        : (p.hasPotionEffect(PotionEffectType.SPEED) ?
                        (0.5 + EffectUtil.getPotionEffect(PotionEffectType.SPEED, p).getAmplifier()
                                * (EffectUtil.getPotionEffect(PotionEffectType.SPEED, p).getAmplifier() <= 2 ? 0.5 : 0.23)) : .5)))) {

            if (debug) {
                p.sendMessage("§8-> §7Distance: " + distance);
            }

            // Setting the destination and also teleporting back to the origin undoes the move.
            e.setTo(e.getFrom());
            p.teleport(e.getFrom());

            Warn w = new Warn(p, this);
            w.addWarn();



            if (w.getWarns() > kick) {
                AntiCheat.ac().warns.remove(p.getUniqueId());
                p.kickPlayer(AntiCheat.ac().prefix + "§7Flying is not enabled on this server...");
                AntiCheat.sendStuffMessage("§7player §a" + p.getName() + "§7 was kicked for flying.");
            }
        }

        // set marks a match in the motion bands below; motionBypass is assigned inside the
        // condition and stays false when an earlier alternative already matched.
        boolean set = false;
        boolean motionBypass = false;


        if (e.getTo().getBlock().getType().equals(Material.AIR) && motionY > 0) {

            // A hard cap that only pulls back, without a warn: 0.424 normally, 1.2 onto slabs or
            // stairs, and when damaged 0.76, or 0.65 with blocks above.
            if (motionY > (damaged ? (PlayerUtil.isBlocksOverPlayer(p) ? (PlayerUtil.isSlabOrStair8(e.getTo()) ? 1.2 : 0.65) : 0.76) : (PlayerUtil.isSlabOrStair8(e.getTo()) ? 1.2 : 0.424))) {
                e.setTo(e.getFrom());
                p.teleport(e.getFrom());
            } else if (motionChecks && !PlayerUtil.isSlabOrStair8(e.getTo()) &&

                    ((!(motionY >= 0.078 && motionY <= 0.079) &&
                            !(!PlayerUtil.isAir8(e.getFrom()) && motionY >= 0.03 && motionY <= 0.035) &&
                            motionY < (!damaged ? 0.08 : 0.5))

                            || (motionBypass = (motionY > (!damaged ? 0.09 : 1.0) && !(motionY > 0.16 && motionY < 0.17) &&
                            motionY < (!damaged ? (PlayerUtil.isBlocksOverPlayer(p) ? 0.20 : 0.21) : 0.9))) ||
                            (motionY < 0.332 && motionY > 0.25 && !PlayerUtil.isBlocksOverPlayer(p)) ||
                            (motionY < 0.248 && motionY > 0.229) ||
                            (motionY > 0.345 && motionY < 0.41 && !(motionY >= 0.40444 && motionY <= 0.40445)) ||
                            (motionY > 0.42 && motionY <= 0.43 && !PlayerUtil.isBlocksOverPlayer(p)) ||
                            (motionY >= 0.40344491418477924 && motionY <= 0.40444491418477924) && PlayerUtil.isAir4(p))) {

                set = true;

                // Damaged players get no warn here; for them a match only sets set for the second
                // check below.
                if (!damaged) {
                    if (debug) {
                        p.sendMessage("§8-> §7MotionY: " + motionY);
                    }

                    // Steps above 0.145 are pushed down by a quarter, so a 0.3 step lands 0.075
                    // below the origin.
                    e.setTo(e.getFrom().subtract(0, motionY > 0.145 ? (motionY / 4) : 0, 0));
                    p.teleport(e.getFrom());

                    Warn w = new Warn(p, this);
                    w.addWarn();


                    if (w.getWarns() > kick) {
                        AntiCheat.ac().warns.remove(p.getUniqueId());
                        p.kickPlayer(AntiCheat.ac().prefix + "§7Flying is not enabled on this server...");
                        AntiCheat.sendStuffMessage("§7player §a" + p.getName() + "§7 was kicked for flying.");
                    }
                }
            }

            // Only damaged players who matched a band outside the motionBypass range reach this
            // check; steps of 0.01 to 0.02 or above 0.8 are pushed down 0.30.
            if (damaged && set && !motionBypass && ((motionY >= 0.01 && motionY <= 0.02) || motionY > 0.8)) {
                if (debug) {
                    p.sendMessage("§8-> §7MotionY: " + motionY + " 2");
                }
                e.setTo(e.getFrom().subtract(0, 0.30, 0));
                p.teleport(e.getFrom());


                Warn w = new Warn(p, this);
                w.addWarn();

                if (w.getWarns() > kick) {
                    AntiCheat.ac().warns.remove(p.getUniqueId());
                    p.kickPlayer(AntiCheat.ac().prefix + "§7Flying is not enabled on this server...");
                    AntiCheat.sendStuffMessage("§7player §a" + p.getName() + "§7 was kicked for flying.");
                }
            }
        }

        // hovering in the air at the same height gets pulled back
        if (PlayerUtil.isAir8toDouble(e.getTo(), 0.3)) {

            // Timing starts on the first airborne move, and the height is recorded only then.
            if (!longed.containsKey(p.getName())) {
                longed.put(p.getName(), System.currentTimeMillis());
                if (!oldLoc.containsKey(p.getName())) {
                    oldLoc.put(p.getName(), e.getTo());
                }
            }

            long l = System.currentTimeMillis() - longed.get(p.getName());

            // Because 5 to 1500 ms is tested first, the reset branch runs only after 1500 ms, and
            // hover timing then starts again.
            if (l >= 5 && l <= 1500) {
                if (oldLoc.get(p.getName()).getY() == e.getTo().getY()) {
                    e.setTo(e.getFrom());
                    p.teleport(e.getFrom());
                }
            } else if (l > 500) {
                longed.remove(p.getName());
                if (oldLoc.containsKey(p.getName())) {
                    oldLoc.remove(p.getName());
                }
            }
        } else {
            // Touching anything but air clears both timing maps, so the next airborne move starts
            // timing afresh.
            if (longed.containsKey(p.getName())) {
                longed.remove(p.getName());
            }

            if (oldLoc.containsKey(p.getName())) {
                oldLoc.remove(p.getName());
            }
        }
    }
}

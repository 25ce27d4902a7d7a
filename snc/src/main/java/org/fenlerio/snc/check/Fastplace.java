/*
 * Catches players placing blocks too fast. Each placement is timed against the player's previous
 * one, and the interval before that is remembered too. When both intervals are short, the
 * placement is cancelled, the player's recently recorded placements are set to air, and a module
 * warn is added. Team members are notified when the warn count equals one of the configured
 * thresholds. All state is kept per player name, in memory, for as long as the listener lives.
 */
package org.fenlerio.snc.check;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.fenlerio.snc.AntiCheat;
import org.fenlerio.snc.warn.Warn;

public class Fastplace implements Listener {


    /**
     * Holds 1 to 9 locations per player: the list is cleared when it already has more than 8,
     * right before the new placement is added.
     */
    public HashMap<String, List<Location>> blocks = new HashMap<>();

    public HashMap<String, Long> lastPlace = new HashMap<>();
    public HashMap<String, Long> last = new HashMap<>();

    /**
     * Warn counts as strings; because matching is exact, notifications fire only at those counts,
     * e.g. on the 20th and 50th warn.
     */
    public List<String> send = new ArrayList<>();

    public AntiCheat main = AntiCheat.ac();


    public Fastplace() {
        // Writes the default thresholds 20 and 50 when the key is missing.
        if (!main.getConfig().contains("blocked.Fastplace.sendNotificationsAt")) {
            List<String> list = new ArrayList<>();
            list.add("20");
            list.add("50");
            main.getConfig().set("blocked.Fastplace.sendNotificationsAt", list);
            main.saveConfig();
        }

        send = main.getConfig().getStringList("blocked.Fastplace.sendNotificationsAt");
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onPlaceBlock(BlockPlaceEvent e) {
        final Player p = e.getPlayer();

        // Skips placements already refused or cancelled, and bypassing players, so they neither
        // time nor record anything.
        if (!e.canBuild() || e.isCancelled() || AntiCheat.bypass(p)) {
            return;
        }

        // keep only the player's most recent placements
        if (!blocks.containsKey(p.getName())) {
            blocks.put(p.getName(), new ArrayList<Location>());
        } else {
            if (blocks.get(p.getName()).size() > 8) {
                blocks.get(p.getName()).clear();
            }
        }

        blocks.get(p.getName()).add(e.getBlock().getLocation());

        // lastPlace keeps the time of the player's previous placement, and last the interval
        // before this one.
        if (lastPlace.containsKey(p.getName())) {
            // Milliseconds since this player's previous placement.
            long l = System.currentTimeMillis() - lastPlace.get(p.getName());

            // On the second placement no earlier interval exists yet, so the current one also
            // stands in as the previous one.
            if (!last.containsKey(p.getName())) {
                last.put(p.getName(), l);
            }

            // The second clause means a previous interval of at most 101 ms: intervals 90 then 40
            // are flagged (90 - 50 = 40), while 120 then 40 are not (70 > 51).
            if (l <= 50 && last.containsKey(p.getName()) &&
                    (last.get(p.getName()) <= 50
                            || last.get(p.getName()) - 50 <= 51)) {
                e.setCancelled(true);

                // Sets every recorded location to air, including blocks placed in earlier accepted
                // placements.
                for (Location lf : blocks.get(p.getName())) {
                    lf.getBlock().setType(Material.AIR);
                }

                Warn w = new Warn(p, this);
                w.addMdlWarn();

                if (send.contains(w.getMdlWarns() + "")) {
                    AntiCheat.sendStuffMessage("§7player §c" + p.getName() + "§7 placed too many blocks per secound");
                }
            }
            // Runs whether or not the placement was flagged, so the next check compares against
            // this interval.
            last.put(p.getName(), l);
        }
        // Updated even for a cancelled placement, so timing in a burst counts from the last
        // attempt.
        lastPlace.put(p.getName(), System.currentTimeMillis());
    }
}

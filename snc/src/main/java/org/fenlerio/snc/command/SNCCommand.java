/*
 * Answers any command line starting with /snc or /aac, in any letter case and including longer
 * words with that prefix, by sending the player two info lines with the plugin version and any "v"
 * removed. The executor itself returns false, which makes Bukkit show the command's usage text.
 */
package org.fenlerio.snc.command;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.fenlerio.snc.AntiCheat;

public class SNCCommand implements CommandExecutor, Listener {

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onCommandPr(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		boolean command1 = e.getMessage().toLowerCase().startsWith("/snc");
		boolean command2 = e.getMessage().toLowerCase().startsWith("/aac");
		if (command1 || command2) {
			// Runs at highest priority and leaves the event uncancelled, so the command still goes
			// on to be dispatched.
			e.setCancelled(false);
			e.setFormat("/snc info");
			p.sendMessage("§8[§bSafeNoCheat§8] §7Plugin by §3exampledev");
			p.sendMessage("§8[§bSafeNoCheat§8] §7v"
					+ AntiCheat.ac().getDescription().getVersion().replace("v", ""));
		}
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

}

package org.bukkit.command;

import org.bukkit.Bukkit;

/** Stand-in of Bukkit's console sender: its messages are the console's lines. */
public class ConsoleCommandSender implements CommandSender {

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().log(message);
	}
}

package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

/**
 * Stand-in of the Bukkit entry point: static access to the one running stand-in server.
 */
public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.console;
	}

	public static Player getPlayer(UUID id) {
		for (Player p : server.getOnlinePlayers())
			if (p.getUniqueId().equals(id))
				return p;
		return null;
	}

	/** The online player of that name, else an offline-mode identity for the name. */
	public static OfflinePlayer getOfflinePlayer(String name) {
		Player online = server.getPlayer(name);
		// Always the offline-mode id; Bukkit on an online-mode server looks the name up instead.
		UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		return online != null ? online : () -> id;
	}
}

package org.bukkit;

import java.util.UUID;

/** Stand-in of Bukkit's OfflinePlayer: a player known by identity only. */
public interface OfflinePlayer {
	UUID getUniqueId();
}

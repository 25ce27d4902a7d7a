package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.NetworkManager;
import net.minecraft.server.v1_8_R3.PlayerConnection;

/** Stand-in of CraftBukkit's player: a Bukkit player over the server's own player and connection. */
public class CraftPlayer extends Player {

	private final EntityPlayer handle;

	public CraftPlayer(String name, UUID id, Location location) {
		super(name, id, location);
		handle = new EntityPlayer(new PlayerConnection(new NetworkManager(name)));
	}

	public EntityPlayer getHandle() {
		return handle;
	}
}

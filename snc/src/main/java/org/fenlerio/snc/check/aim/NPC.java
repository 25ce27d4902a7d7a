/*
 * Shows a fake player to one real player only, by filling the server's packet classes through
 * reflection on their private fields and writing them to his connection. spawn binds the viewer
 * and sends player info, a named spawn at the stored location and, without tablist, an info
 * removal. teleport and equipment then go to that viewer, and despawn destroys the entity and
 * unbinds him, after which send drops packets. Ids come from a static counter that starts at
 * 1000000 and counts up.
 */
package org.fenlerio.snc.check.aim;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityEquipment;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerInfo.EnumPlayerInfoAction;

/**
 * A fake player that exists only for the one player it is spawned to, sent as packets on his
 * connection. The server never knows it, so hitting it gives no Bukkit event.
 */
public class NPC {

	static int nextId = 1000000;

	public final int id = nextId++;
	final GameProfile profile;
	final boolean tablist;
	Location location;
	Player player;

	/**
	 * tablist: whether the fake player stays listed in the player's tab list.
	 */
	public NPC(String name, Location location, boolean tablist) {
		// A random profile id; the spawn packet refers to it, which ties the entity to the profile
		// the info packet announced.
		this.profile = new GameProfile(UUID.randomUUID(), name);
		this.location = location;
		this.tablist = tablist;
	}

	public void spawn(Player p) {
		// Set first, because send drops every packet while no viewer is bound.
		player = p;
		// The client shows a named entity only for a profile it has in its player list.
		send(info(EnumPlayerInfoAction.ADD_PLAYER));
		PacketPlayOutNamedEntitySpawn spawn = new PacketPlayOutNamedEntitySpawn();
		set(spawn, "a", id);
		set(spawn, "b", profile.getId());
		// position stores x, y and z as floor(coordinate * 32) and yaw and pitch as byte(angle *
		// 256 / 360): 0.5 and 64 give 16 and 2048, and a yaw of 180 gives 128, which wraps to -128
		// in the byte.
		position(spawn, "c", "d", "e", "f", "g");
		send(spawn);
		if (!tablist)
			send(info(EnumPlayerInfoAction.REMOVE_PLAYER));
	}

	/**
	 * The packets go to the viewer bound by spawn; the tab entry needs removing here only when
	 * tablist kept it, since spawn otherwise removed it already.
	 */
	public void despawn(Player p) {
		PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy();
		set(destroy, "a", new int[] { id });
		send(destroy);
		if (tablist)
			send(info(EnumPlayerInfoAction.REMOVE_PLAYER));
		player = null;
	}

	public void teleport(Location l) {
		location = l;
		PacketPlayOutEntityTeleport teleport = new PacketPlayOutEntityTeleport();
		set(teleport, "a", id);
		// The teleport packet holds the id in a, so its position fields are b to f, one letter on
		// from the spawn packet's c to g.
		position(teleport, "b", "c", "d", "e", "f");
		send(teleport);
	}

	public void setChestplate(Material m) {
		equip(3, m);
	}

	public void setItemInHand(Material m) {
		equip(0, m);
	}

	/**
	 * In the equipment packet slot 0 is the held item and 1 to 4 the armour from boots to helmet,
	 * so 3 is the chestplate.
	 */
	void equip(int slot, Material m) {
		PacketPlayOutEntityEquipment equipment = new PacketPlayOutEntityEquipment();
		set(equipment, "a", id);
		set(equipment, "b", slot);
		set(equipment, "c", CraftItemStack.asNMSCopy(new ItemStack(m)));
		send(equipment);
	}

	@SuppressWarnings("unchecked")
	PacketPlayOutPlayerInfo info(EnumPlayerInfoAction action) {
		PacketPlayOutPlayerInfo info = new PacketPlayOutPlayerInfo();
		set(info, "a", action);
		((List<Object>) get(info, "b")).add(profile);
		return info;
	}

	/** Positions go in 1/32 blocks, yaw and pitch in 1/256 turns. */
	void position(Packet packet, String x, String y, String z, String yaw, String pitch) {
		set(packet, x, (int) Math.floor(location.getX() * 32));
		set(packet, y, (int) Math.floor(location.getY() * 32));
		set(packet, z, (int) Math.floor(location.getZ() * 32));
		set(packet, yaw, (byte) (location.getYaw() * 256 / 360));
		set(packet, pitch, (byte) (location.getPitch() * 256 / 360));
	}

	void send(Packet packet) {
		if (player != null)
			((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
	}

	static Field field(Object o, String name) throws ReflectiveOperationException {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	static Object get(Object o, String name) {
		try {
			return field(o, name).get(o);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void set(Object o, String name, Object value) {
		try {
			// Field.set unboxes the boxed int into an int field; a value of the wrong type throws
			// IllegalArgumentException, which this catch does not wrap.
			field(o, name).set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}

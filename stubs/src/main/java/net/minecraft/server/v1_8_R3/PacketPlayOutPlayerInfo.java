package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

/** Stand-in of the packet that adds players to, or removes them from, the tab list. */
public class PacketPlayOutPlayerInfo implements Packet {

	public enum EnumPlayerInfoAction {
		/**
		 * The real enum also has UPDATE actions.
		 */
		ADD_PLAYER, REMOVE_PLAYER
	}

	private EnumPlayerInfoAction a;
	private final List<Object> b = new ArrayList<>();
}

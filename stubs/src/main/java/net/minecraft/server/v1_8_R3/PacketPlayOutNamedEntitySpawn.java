package net.minecraft.server.v1_8_R3;

import java.util.UUID;

/** Stand-in of the packet that shows a player entity: id, profile id, position in 1/32 blocks, look. */
public class PacketPlayOutNamedEntitySpawn implements Packet {
	private int a;
	private UUID b;
	private int c, d, e;
	private byte f, g;
	private int h;
}

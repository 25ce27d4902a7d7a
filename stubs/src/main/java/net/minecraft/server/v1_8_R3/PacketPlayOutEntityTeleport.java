package net.minecraft.server.v1_8_R3;

/** Stand-in of the packet that moves an entity: id, position in 1/32 blocks, look, on ground. */
public class PacketPlayOutEntityTeleport implements Packet {
	private int a, b, c, d;
	private byte e, f;
	private boolean g;
}

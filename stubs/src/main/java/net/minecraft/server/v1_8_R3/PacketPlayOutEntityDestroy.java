package net.minecraft.server.v1_8_R3;

/** Stand-in of the packet that removes entities: their ids. */
public class PacketPlayOutEntityDestroy implements Packet {
	private int[] a;
}

package net.minecraft.server.v1_8_R3;

/** Stand-in of the server's packet type. */
public interface Packet {
}

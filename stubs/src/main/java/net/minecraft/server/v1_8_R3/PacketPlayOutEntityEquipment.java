package net.minecraft.server.v1_8_R3;

/** Stand-in of the packet that shows an entity's equipment: id, slot, item. */
public class PacketPlayOutEntityEquipment implements Packet {
	private int a, b;
	private ItemStack c;
}

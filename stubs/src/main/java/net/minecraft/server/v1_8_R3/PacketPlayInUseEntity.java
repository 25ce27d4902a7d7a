package net.minecraft.server.v1_8_R3;

/** Stand-in of the packet a client sends when it uses or attacks an entity: its id, the action. */
public class PacketPlayInUseEntity implements Packet {

	public enum EnumEntityUseAction {
		INTERACT, ATTACK, INTERACT_AT
	}

	private int a;
	private EnumEntityUseAction action;

	public PacketPlayInUseEntity() {
	}

	/** What the stand-in's console sends for a player's client. */
	public PacketPlayInUseEntity(int entityId, EnumEntityUseAction action) {
		this.a = entityId;
		this.action = action;
	}

	public EnumEntityUseAction a() {
		return action;
	}
}

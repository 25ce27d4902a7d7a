package net.minecraft.server.v1_8_R3;

/** Stand-in of the server's own player: here only his connection. */
public class EntityPlayer {

	public final PlayerConnection playerConnection;

	public EntityPlayer(PlayerConnection playerConnection) {
		this.playerConnection = playerConnection;
	}
}

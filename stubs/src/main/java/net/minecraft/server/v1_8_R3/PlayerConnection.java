package net.minecraft.server.v1_8_R3;

/** Stand-in of a player's connection: sendPacket writes into the network manager's channel. */
public class PlayerConnection {

	public final NetworkManager networkManager;

	public PlayerConnection(NetworkManager networkManager) {
		this.networkManager = networkManager;
	}

	public void sendPacket(Packet packet) {
		// The real one goes through NetworkManager.handle.
		networkManager.channel.writeAndFlush(packet);
	}
}

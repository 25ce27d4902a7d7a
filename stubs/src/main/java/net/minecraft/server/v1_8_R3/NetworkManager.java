package net.minecraft.server.v1_8_R3;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;

import org.bukkit.Bukkit;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPromise;
import io.netty.channel.embedded.EmbeddedChannel;

/**
 * Stand-in of a player's network manager: the "packet_handler" at the end of his channel's
 * pipeline. The channel is an in-memory one; what goes through it the console prints, naming the
 * player and the packet with its fields.
 */
public class NetworkManager extends ChannelDuplexHandler {

	public final Channel channel = new EmbeddedChannel();
	private final String player;

	public NetworkManager(String player) {
		this.player = player;
		channel.pipeline().addLast("packet_handler", this);
	}

	@Override
	public void channelRead(ChannelHandlerContext ctx, Object msg) {
		// Only logs the packet; the real manager hands incoming packets to the connection's
		// listener, so nothing acts on them here.
		Bukkit.getServer().log("[" + player + "] sends " + describe(msg));
	}

	@Override
	public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) {
		// Outgoing packets end here, logged and marked done; on a real server they go on through
		// the encoders to the socket.
		Bukkit.getServer().log("[" + player + "] packet " + describe(msg));
		promise.setSuccess();
	}

	static String describe(Object packet) {
		StringBuilder s = new StringBuilder(packet.getClass().getSimpleName());
		for (Field f : packet.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()))
				continue;
			f.setAccessible(true);
			try {
				Object v = f.get(packet);
				s.append(' ').append(f.getName()).append('=').append(v instanceof int[] ? Arrays.toString((int[]) v) : v);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		return s.toString();
	}
}

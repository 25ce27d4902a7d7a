/*
 * Hooks a Netty handler into one player's channel, just ahead of the server's "packet_handler", so
 * it sees each packet his client sends before the server does. An attack on the entity id of the
 * NPC that Killaura.npc holds for his name schedules a kick on the main thread. uninject relies on
 * the channel that inject stored.
 */
package org.fenlerio.snc.check.aim;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.fenlerio.snc.AntiCheat;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import net.minecraft.server.v1_8_R3.PacketPlayInUseEntity;

/**
 * Reads the packets a player's client sends, in his channel's pipeline. His attack on the fake
 * player that Killaura keeps for him flags him.
 */
public class AntiKillauraReader {

	static final String NAME = "snc_killaura";

	Player player;
	Channel channel;

	public AntiKillauraReader(Player p) {
		this.player = p;
	}

	public void inject() {
		channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
		// Netty's addBefore throws when a handler named NAME is already present, so a second
		// inject needs an uninject first.
		channel.pipeline().addBefore("packet_handler", NAME, new ChannelInboundHandlerAdapter() {
			@Override
			public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
				if (msg instanceof PacketPlayInUseEntity)
					read((PacketPlayInUseEntity) msg);
				// Every packet is passed on, the flagged attack included, so the server's own
				// handling stays unchanged.
				super.channelRead(ctx, msg);
			}
		});
	}

	public void uninject() {
		if (channel.pipeline().get(NAME) != null)
			channel.pipeline().remove(NAME);
	}

	void read(PacketPlayInUseEntity packet) {
		NPC npc = Killaura.npc.get(player.getName());
		// Returns unless the player has an NPC, the action is ATTACK, and the target id read from
		// the packet's private field a equals that NPC's id; an attack on id + 1 passes.
		if (npc == null || packet.a() != PacketPlayInUseEntity.EnumEntityUseAction.ATTACK || (int) NPC.get(packet, "a") != npc.id)
			return;
		// The pipeline runs on the network thread; the kick runs on the server thread.
		new BukkitRunnable() {
			public void run() {
				player.kickPlayer(AntiCheat.ac().prefix + "§7Killaura is not enabled on this server...");
				AntiCheat.sendStuffMessage("§7player §c" + player.getName() + "§7 was kicked for killaura.");
			}
		}.runTask(AntiCheat.ac());
	}
}

/*
 * A hit from k1 makes the plugin show a fake player to k1 alone. The test reads the entity id from
 * field a of the spawn packet in k1's printed output and checks the chestplate and sword equipment
 * for that id. An attack on another id leaves k1 online and the reader in his pipeline; an attack
 * on that id kicks him, informs exampledev, and by then the reader is gone.
 */
package org.fenlerio.snc.check.aim;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.fenlerio.snc.PluginTest;
import org.junit.Test;

import io.netty.channel.ChannelPipeline;

public class KillauraTest extends PluginTest {

	@Test
	public void theAttackerAloneSeesTheFakePlayerAndHittingItKicksHim() throws Exception {
		start(null);
		run("join k1", "join k2", "join exampledev", "move k2 0.5 64 1");
		// The pipeline is taken while k1 is still online, so it can be checked again after the
		// kick.
		ChannelPipeline pipeline = ((CraftPlayer) player("k1")).getHandle().playerConnection.networkManager.channel.pipeline();
		String shown = run("hit k1 k2", "wait 1100");
		Matcher spawn = Pattern.compile("\\[k1] packet PacketPlayOutNamedEntitySpawn a=(\\d+)").matcher(shown);
		assertTrue(shown, spawn.find());
		String id = spawn.group(1);
		assertTrue(shown.contains("[k1] packet PacketPlayOutEntityEquipment a=" + id + " b=3 c=CHAINMAIL_CHESTPLATE"));
		assertTrue(shown.contains("[k1] packet PacketPlayOutEntityEquipment a=" + id + " b=0 c=DIAMOND_SWORD"));
		// (?s) lets . span lines, so any packet printed for k2 or exampledev fails the test.
		assertFalse(shown.matches("(?s).*\\[(k2|exampledev)] packet.*"));

		assertFalse(run("attack k1 " + (Integer.parseInt(id) + 1), "wait 100").contains("kicked"));
		assertNotNull(pipeline.get(AntiKillauraReader.NAME));
		String flagged = run("attack k1 " + id, "wait 100");
		assertTrue(flagged, flagged.contains("[k1] kicked: AntiCheat | Killaura is not enabled on this server..."));
		assertTrue(flagged.contains("[exampledev] AntiCheat | player k1 was kicked for killaura."));
		assertNull(pipeline.get(AntiKillauraReader.NAME));
	}
}

/*
 * Checks a start without a config. The plugin writes a default config.yml holding the listed keys,
 * prints a banner framed by two rules of 31 dashes, and sets back an over-long move, which shows
 * its listeners are registered. After stop, its tick counter AntiCheat.ticksExist stops changing.
 */
package org.fenlerio.snc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

public class StartTest extends PluginTest {

	@Test
	public void startWritesTheConfigRegistersTheChecksAndPrintsTheBanner() throws Exception {
		String banner = start(null);
		String config = Files.readString(config().toPath());
		for (String key : new String[] { "prefix: '&bAntiCheat &8| &r'", "sendTeamMemberNotification: true",
				"teammember:\n- exampledev", "kickPlayerBy: 65", "maxDistance: 3.9", "npcYOffset: 1.9", "- '20'",
				"HitDirection:\n    enabled: true" })
			assertTrue(key, config.contains(key));
		// (?s) lets the leading .* span the lines printed before the banner; the parentheses
		// around Spider and NoFall are escaped so they are matched as printed.
		assertTrue(banner, banner.matches("(?s).*\\[SafeNoCheat] -{31}\n\\[SafeNoCheat] Developer: exampledev\n"
				+ "\\[SafeNoCheat] No updates aviable!\n\\[SafeNoCheat] loaded teammember exampledev\n"
				+ "\\[SafeNoCheat] this modifications are blocked: \\(Spider\\), Fly, \\(NoFall\\), Glide, Speed, Reach, "
				+ "Killaura, Fastplace, GodMode, HitDirection, Bedfucker, ScaffoldWalk\\.\n\\[SafeNoCheat] -{31}\n"));
		// registered: a too long move is set back
		assertTrue(run("join alice", "move alice 0.5 64 1.5").contains("[alice] at 0.500 64.000 0.500"));
		// the server's stop disables the plugin, and its tick thread ends
		run("stop");
		// The counter is read twice, 50 ms apart; equal values mean no tick ran in between, and
		// the first sleep gives the stop time to take effect.
		Thread.sleep(50);
		int ticks = AntiCheat.ticksExist;
		Thread.sleep(50);
		assertEquals(ticks, AntiCheat.ticksExist);
	}
}

/*
 * Places g1 at 70 and g2 at 75 while they are in creative mode, then checks two survival cases. g1
 * rises 0.22 after 300 ms of falling and is set back to 64.8 with one warning. g2 claims ground at
 * 74.0123, takes 8 damage, and exampledev is told.
 */
package org.fenlerio.snc.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.fenlerio.snc.AntiCheat;
import org.fenlerio.snc.PluginTest;
import org.junit.Test;

public class GlideTest extends PluginTest {

	@Test
	public void risingInTheAirAndNoFallAreCaught() throws Exception {
		start(null);
		run("join g1", "join g2", "join exampledev", "gamemode g1 creative", "gamemode g2 creative",
				"move g1 0.5 70 0.5", "move g2 3.5 75 0.5", "gamemode g1 survival", "gamemode g2 survival");

		run("move g1 0.5 69.8 0.5", "wait 300");
		assertTrue(run("move g1 0.5 70.02 0.5").endsWith("[g1] at 0.500 64.800 0.500 (yaw 0.0, pitch 0.0)\n"));
		assertEquals(1, (int) AntiCheat.ac().warns.get(player("g1").getUniqueId()));

		// a no-fall client claims the ground while falling 10 blocks over it
		run("move g2 3.5 74.5 0.5 false", "wait 450");
		String landed = run("move g2 3.5 74.0123 0.5 true");
		// 8 damage leaves 12 of the default 20 health.
		assertTrue(landed, landed.contains("[g2] took 8.0 damage, health 12.0"));
		assertTrue(landed.contains("[exampledev] AntiCheat | player g2 is unlegit moving in air. Nofall?"));
	}
}

/*
 * h2 stands 2 blocks in front of h1, whose yaw 0 faces +z, and h3 2 blocks behind. A hit ahead
 * lands; 17 hits behind bring no teleport, and the 18th is cancelled and turns h1 to yaw 90, pitch
 * -90.
 */
package org.fenlerio.snc.check.aim;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.fenlerio.snc.PluginTest;
import org.junit.Test;

public class HitDirectionTest extends PluginTest {

	@Test
	public void hitsBehindAreCancelledAndTheEighteenthSpinsTheView() throws Exception {
		start(null);
		// h2 and h3 are moved in creative mode, which keeps the movement checks from setting them
		// back.
		run("join h1", "join h2", "join h3", "gamemode h2 creative", "gamemode h3 creative",
				"move h2 0.5 64 2.5", "move h3 0.5 64 -1.5");
		assertTrue(run("hit h1 h2").contains("[h1] hit h2\n"));
		for (int i = 1; i < 18; i++)
			assertFalse(run("hit h1 h3").contains("teleported"));
		String spin = run("hit h1 h3");
		assertTrue(spin, spin.contains("[h1] hit on h3 cancelled") && spin.contains("[h1] teleported to 0.500 64.000 0.500 (yaw 90.0, pitch -90.0)"));
	}
}

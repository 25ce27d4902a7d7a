/*
 * r2 stands level with r1 at 4 blocks, r3 one block up at 3.95, and r4 one block up at 4.05; only
 * the hit on r3 lands.
 */
package org.fenlerio.snc.check.aim;

import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.fenlerio.snc.PluginTest;
import org.junit.Test;

public class ReachTest extends PluginTest {

	@Test
	public void hitsFromTooFarAreCancelled() throws Exception {
		start(null);
		run("join r1", "join r2", "join r3", "join r4", "gamemode r2 creative", "gamemode r3 creative", "gamemode r4 creative",
				"move r2 0.5 64 4.5", higher("r3", 3.95), higher("r4", 4.05));
		assertTrue(run("hit r1 r2").contains("[r1] hit on r2 cancelled"));
		assertTrue(run("hit r1 r3").contains("[r1] hit r3\n"));
		assertTrue(run("hit r1 r4").contains("[r1] hit on r4 cancelled"));
	}

	/** Moves the player one block higher than r1, at that distance from him. */
	static String higher(String name, double distance) {
		// The horizontal part is sqrt(d² - 1) for a rise of 1: d = 3.95 gives about 3.82132, so z
		// is about 4.321316. Locale.ROOT keeps the decimal point a dot.
		return String.format(Locale.ROOT, "move %s 0.5 65 %.6f", name, 0.5 + Math.sqrt(distance * distance - 1));
	}
}

/*
 * Checks AntiCheat.isDamaged. An upward velocity of 0.6, stepping onto a slime block and being hit
 * all mark a player; the hitter and a 0.5 push do not, and the mark wears off after about 45
 * ticks.
 */
package org.fenlerio.snc;

import static org.fenlerio.snc.AntiCheat.isDamaged;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DamageTest extends PluginTest {

	@Test
	public void pushesSlimeAndHitsMarkThePlayerDamagedFor45Ticks() throws Exception {
		start(null);
		run("join d1", "join d2", "join d3", "join d4", "block 0 63 1 SLIME_BLOCK", "velocity d1 0 0.5 0");
		assertFalse(isDamaged(player("d1")));
		run("velocity d1 0 0.6 0", "move d2 0.5 64 1", "hit d3 d4");
		assertTrue(isDamaged(player("d1")) && isDamaged(player("d2")) && isDamaged(player("d4")));
		assertFalse(isDamaged(player("d3")));
		// damaged, a climb of 0.6 stands (else the limit is 0.424)
		assertTrue(run("move d1 0.5 64.6 0.5").contains("[d1] at 0.500 64.600 0.500"));

		// d1 is marked again at about 1000 ms. At 2400 ms d2 and d4, marked at 0, must be clear
		// while d1 is still marked; at 3900 ms d1 is clear as well, which brackets 45 ticks (2250
		// ms).
		run("wait 1000", "velocity d1 0 0.6 0", "wait 1400");
		assertFalse(isDamaged(player("d2")) || isDamaged(player("d4")));
		assertTrue(isDamaged(player("d1")));
		run("wait 1500");
		assertFalse(isDamaged(player("d1")));
	}
}

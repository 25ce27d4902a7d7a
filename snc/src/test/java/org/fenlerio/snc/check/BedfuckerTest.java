/*
 * Checks that b1 breaks a bed when nothing is in the way, while a bed behind stone is cancelled
 * and reported to exampledev with a count w of 1, then 2, and the third try kicks him.
 */
package org.fenlerio.snc.check;

import static org.junit.Assert.assertTrue;

import org.fenlerio.snc.PluginTest;
import org.junit.Test;

public class BedfuckerTest extends PluginTest {

	@Test
	public void aBedBrokenThroughAWallIsCancelledTheThirdTimeKicks() throws Exception {
		start(null);
		run("join b1", "join exampledev", "block 0 65 2 BED_BLOCK");
		assertTrue(run("break b1 0 65 2").contains("[b1] broke BED_BLOCK at 0 65 2"));

		run("move b1 0.5 64 0.5 180 0", "block 0 65 -1 STONE", "block 0 65 -2 BED_BLOCK");
		for (int w = 1; w <= 2; w++) {
			String broken = run("break b1 0 65 -2");
			assertTrue(broken, broken.contains("[b1] breaking BED_BLOCK at 0 65 -2 cancelled")
					&& broken.contains("[exampledev] AntiCheat | player b1 tried to unlegit block breaking [w=" + w + "]")
					&& !broken.contains("kicked"));
		}
		assertTrue(run("break b1 0 65 -2").contains("[b1] kicked: Bedfucker"));
	}
}

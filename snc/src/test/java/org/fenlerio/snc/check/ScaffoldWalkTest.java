/*
 * Checks that placing into the air under oneself while looking up is cancelled, that the same
 * placement looking down succeeds, and that a quick second placement puts the name into
 * ScaffoldWalk.canclePlace.
 */
package org.fenlerio.snc.check;

import static org.junit.Assert.assertTrue;

import org.fenlerio.snc.PluginTest;
import org.junit.Test;

public class ScaffoldWalkTest extends PluginTest {

	@Test
	public void placingUnderOneselfWhileLookingUpIsCancelled() throws Exception {
		start(null);
		// Pitch -30 gives a look direction with y = -sin(-30°) = 0.5, upward.
		run("join sc1", "move sc1 0.5 64 0.5 0 -30", "block 0 63 0 AIR");
		assertTrue(run("place sc1 0 63 0 STONE").contains("[sc1] placing STONE cancelled, AIR at 0 63 0"));
		run("wait 100", "move sc1 0.5 64 0.5 0 60");
		assertTrue(run("place sc1 0 63 0 STONE").contains("[sc1] placed STONE at 0 63 0"));
		// a placement within 30 ms of the previous one is queued, however long ago the first was
		run("join sc2", "place sc2 5 64 5 STONE", "wait 200", "place sc2 6 64 5 STONE", "place sc2 7 64 5 STONE");
		assertTrue(ScaffoldWalk.canclePlace.contains("sc2"));
	}
}

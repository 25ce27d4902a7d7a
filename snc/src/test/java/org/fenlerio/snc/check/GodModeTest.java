/*
 * Checks that a hit from a dead player kicks him, while a dead player in creative mode may hit;
 * 150 ms pass after the deaths before the hits.
 */
package org.fenlerio.snc.check;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.fenlerio.snc.PluginTest;
import org.junit.Test;

public class GodModeTest extends PluginTest {

	@Test
	public void aDeadPlayersHitKicksHimUnlessHeIsInCreative() throws Exception {
		start(null);
		run("join go1", "join go2", "join go3", "gamemode go3 creative", "die go1", "die go3", "wait 150");
		assertTrue(run("hit go1 go2").contains("[go1] kicked: Godmode / Killaura"));
		assertFalse(run("hit go3 go2").contains("kicked"));
	}
}

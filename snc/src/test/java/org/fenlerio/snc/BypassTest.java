/*
 * Checks that players in creative mode or holding SafeNoCheat.bypass keep a move that the checks
 * undo for an ordinary player, by1.
 */
package org.fenlerio.snc;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BypassTest extends PluginTest {

	@Test
	public void creativeAndBypassPermissionPlayersAreLeftAlone() throws Exception {
		start(null);
		run("join by1", "join by2", "join by3", "gamemode by2 creative", "perm by3 SafeNoCheat.bypass");
		// one block up and one ahead: too far and too high for Fly and Speed
		assertTrue(run("move by1 0.5 65 1.5").endsWith("[by1] at 0.500 64.000 0.500 (yaw 0.0, pitch 0.0)\n"));
		// The printed position is the target itself, not the start at 0.500 64.000 0.500 that by1
		// is sent back to.
		assertTrue(run("move by2 0.5 65 1.5").equals("[by2] at 0.500 65.000 1.500 (yaw 0.0, pitch 0.0)\n"));
		assertTrue(run("move by3 0.5 65 1.5").equals("[by3] at 0.500 65.000 1.500 (yaw 0.0, pitch 0.0)\n"));
	}
}

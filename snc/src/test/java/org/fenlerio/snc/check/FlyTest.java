/*
 * Starts with kickPlayerBy 1 and both Fly checks on. A too-long climbing step sets f1 back and
 * counts one warning without a kick, while a straight half-block rise sets f2 back with no
 * warning. f1's second offence kicks him and informs exampledev, and f3, hovering level at 70, is
 * set back after 100 ms.
 */
package org.fenlerio.snc.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.fenlerio.snc.AntiCheat;
import org.fenlerio.snc.PluginTest;
import org.junit.Test;

public class FlyTest extends PluginTest {

	@Test
	public void flyingMovesAreRolledBackWarnedAndKicked() throws Exception {
		start("kickPlayerBy: 1\nblocked:\n  Fly:\n    distanceChecks: true\n    motionChecks: true\n");
		run("join f1", "join f2", "join f3", "join exampledev");
		// A step of 0.22 up and 0.8 along z.
		String tooLong = run("move f1 0.5 64.22 1.3");
		assertTrue(tooLong, tooLong.endsWith("[f1] at 0.500 64.000 0.500 (yaw 0.0, pitch 0.0)\n") && !tooLong.contains("kicked"));
		// Warnings are keyed by the player's UUID, not his name.
		assertEquals(1, (int) AntiCheat.ac().warns.get(player("f1").getUniqueId()));

		assertTrue(run("move f2 0.5 64.5 0.5").endsWith("[f2] at 0.500 64.000 0.500 (yaw 0.0, pitch 0.0)\n"));
		assertFalse(AntiCheat.ac().warns.containsKey(player("f2").getUniqueId()));

		String kicked = run("move f1 0.5 64.22 1.3");
		assertTrue(kicked.contains("[f1] kicked: AntiCheat | Flying is not enabled on this server..."));
		assertTrue(kicked.contains("[exampledev] AntiCheat | player f1 was kicked for flying."));

		// hovering at one height
		run("gamemode f3 creative", "move f3 0.5 70 0.5", "gamemode f3 survival", "move f3 0.5 70 0.7", "wait 100");
		// He goes back to 0.7, the last accepted spot, not to where he started.
		assertTrue(run("move f3 0.5 70 0.9").endsWith("[f3] at 0.500 70.000 0.700 (yaw 0.0, pitch 0.0)\n"));
	}
}

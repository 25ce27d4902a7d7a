/*
 * Checks that with sendTeamMemberNotification false, a bed break through a wall is still cancelled
 * but exampledev gets no message.
 */
package org.fenlerio.snc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NotificationTest extends PluginTest {

	@Test
	public void teamMembersGetNothingWhenTheSettingIsFalse() throws Exception {
		start("sendTeamMemberNotification: false\n");
		// Yaw 180 faces -z, so the stone at z -1 stands between n1 and the bed at z -2.
		run("join n1", "join exampledev", "move n1 0.5 64 0.5 180 0", "block 0 65 -1 STONE", "block 0 65 -2 BED_BLOCK");
		String broken = run("break n1 0 65 -2");
		assertTrue(broken.contains("[n1] breaking BED_BLOCK at 0 65 -2 cancelled"));
		assertFalse(broken, broken.contains("[exampledev]"));
	}
}

/*
 * Checks that a config with blocked.Speed.enabled set to false makes the banner name Speed as
 * ignored and list it in red among the modules, and that a move Speed would set back is kept.
 */
package org.fenlerio.snc;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ModuleSwitchTest extends PluginTest {

	@Test
	public void aModuleSwitchedOffIsIgnoredAndListedInRed() throws Exception {
		String banner = start("blocked:\n  Speed:\n    enabled: false\n");
		assertTrue(banner.contains("[SafeNoCheat] Ignore module: Speed"));
		String mods = AntiCheat.ac().supportedMods;
		assertTrue(mods, mods.contains("Glide, §cSpeed§7, Reach, ") && mods.endsWith("ScaffoldWalk."));
		// Speed would set this level walk of 0.7 back
		assertTrue(run("join m1", "move m1 0.5 64 1.2").contains("[m1] at 0.500 64.000 1.200"));
	}
}

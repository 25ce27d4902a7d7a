/*
 * Gets the Fastplace listener from the plugin's listeners and writes the current time into its
 * lastPlace map before each placement, so every placement counts as too fast without relying on
 * real timing. The first one is cancelled, after which neither it nor the earlier block at 5 64 5
 * is in the world. Each later one raises the warning count, and the team hears of it only at the
 * 20th.
 */
package org.fenlerio.snc.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.bukkit.Material;
import org.fenlerio.snc.AntiCheat;
import org.fenlerio.snc.PluginTest;
import org.junit.Test;

public class FastplaceTest extends PluginTest {

	@Test
	public void placingWithin50msIsCancelledAndTheTeamToldAtThe20th() throws Exception {
		start(null);
		run("join fp1", "join exampledev", "place fp1 5 64 5 STONE");
		Fastplace fastplace = (Fastplace) AntiCheat.ac().listeners.stream().filter(l -> l instanceof Fastplace).findFirst().get();
		fastplace.lastPlace.put("fp1", System.currentTimeMillis());
		assertTrue(run("place fp1 6 64 5 STONE").contains("[fp1] placing STONE cancelled"));
		assertEquals(Material.AIR, console.server.world.getType(5, 64, 5));
		assertEquals(Material.AIR, console.server.world.getType(6, 64, 5));

		// warns starts at 2 because the cancelled placement above already counted once;
		// assertEquals expects the message exactly when warns is 20.
		for (int warns = 2; warns <= 20; warns++) {
			fastplace.lastPlace.put("fp1", System.currentTimeMillis());
			String placed = run("place fp1 " + warns + " 65 5 STONE");
			assertEquals(placed, warns == 20, placed.contains("[exampledev] AntiCheat | player fp1 placed too many blocks per secound"));
		}
		// a first interval over 101 ms leaves later fast placements checked
		run("join fp2", "place fp2 5 66 5 STONE", "wait 150", "place fp2 6 66 5 STONE", "place fp2 7 66 5 STONE");
		assertTrue(run("place fp2 8 66 5 STONE").contains("[fp2] placing STONE cancelled"));
	}
}

/*
 * Checks that sprinting 0.48 (s1) and walking 0.56 (s2) along z are set back, while sprinting 0.55
 * with Speed II (s3) stands. Once the effect is Speed I, a 0.55 step is set back to s3's last
 * spot.
 */
package org.fenlerio.snc.check;

import static org.junit.Assert.assertTrue;

import org.fenlerio.snc.PluginTest;
import org.junit.Test;

public class SpeedTest extends PluginTest {

	@Test
	public void movesOverTheLimitAreSetBack() throws Exception {
		start(null);
		run("join s1", "join s2", "join s3", "sprint s1 true", "sprint s3 true", "effect s3 SPEED 1");
		assertTrue(run("move s1 0.5 64 0.98").endsWith("[s1] at 0.500 64.000 0.500 (yaw 0.0, pitch -90.0)\n"));
		assertTrue(run("move s2 0.5 64 1.06").endsWith("[s2] at 0.500 64.000 0.500 (yaw 0.0, pitch 90.0)\n"));
		// Speed II: 0.47 + 0.09
		assertTrue(run("move s3 0.5 64 1.05").endsWith("[s3] at 0.500 64.000 1.050 (yaw 0.0, pitch 0.0)\n"));
		// Speed II gone, Speed I now: its limit, 0.47, holds
		run("effect s3 SPEED 0");
		assertTrue(run("move s3 0.5 64 1.6").endsWith("[s3] at 0.500 64.000 1.050 (yaw 0.0, pitch -90.0)\n"));
	}
}

/*
 * Checks that both /snc and /AAC info answer the sender with the author and version lines, and
 * that /help gets no reply addressed to him.
 */
package org.fenlerio.snc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommandTest extends PluginTest {

	@Test
	public void sncAndAacAnswerWithAuthorAndVersion() throws Exception {
		start(null);
		run("join c1");
		for (String command : new String[] { "/snc", "/AAC info" })
			assertTrue(run("command c1 " + command).equals("[c1] [SafeNoCheat] Plugin by exampledev\n[c1] [SafeNoCheat] v1.0\n"));
		assertFalse(run("command c1 /help").contains("[c1]"));
	}
}

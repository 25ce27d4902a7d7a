/*
 * Serves an update file from a local HTTP server that is set as the JVM's HTTP proxy, so the
 * plugin's update request reaches it whatever host it names. While the file says 1.1 the banner
 * offers that update; once it says 1.0, calling startUp again reports none.
 */
package org.fenlerio.snc;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import standin.UpdateSite;

public class UpdateCheckTest extends PluginTest {

	@Test
	public void theBannerTellsWhetherTheUpdateSiteNamesAnotherVersion() throws Exception {
		Path file = Files.createTempFile("update", ".yml");
		Files.writeString(file, "version:1.1\n");
		// Port 0 makes the system pick a free port, which is read back from the server's address.
		HttpServer site = UpdateSite.start(0, file);
		// http.proxyHost and http.proxyPort are the standard Java networking properties for plain
		// http connections.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
		String banner = start(null);
		assertTrue(banner, banner.contains("[SafeNoCheat] Update aviable!\n[SafeNoCheat] -> 1.1 | Download now"));

		Files.writeString(file, "version:1.0\n");
		int from = out.size();
		AntiCheat.ac().startUp();
		assertTrue(printed(from).contains("[SafeNoCheat] No updates aviable!"));
		site.stop(0);
	}
}

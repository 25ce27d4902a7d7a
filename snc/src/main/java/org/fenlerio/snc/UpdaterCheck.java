/*
 * Fetches the remote update file synchronously in the constructor and keeps the text after the
 * first colon of its first line as the version. Any failure is printed and leaves version null.
 */
package org.fenlerio.snc;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class UpdaterCheck {
	
	public final String link = "http://updates.example/plugins/SafeNoCheat/";
	public String version = null;
	
	public UpdaterCheck() {
		try {
			URL url = new URL("http://updates.example/plugins/SafeNoCheat/update.yml");
			// get URL content

			try (BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()))) {
				// read the version line from the URL
				String s = reader.readLine();
				if (s != null) {
					// "name:abc" yields "abc", while "a:b:c" yields only "b". A line without a
					// colon throws, and the catch below handles it.
					version = s.split(":")[1];
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	public String getVersion() {
		return version;
	}
}

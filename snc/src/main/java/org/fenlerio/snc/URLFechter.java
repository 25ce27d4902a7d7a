/*
 * Builds an address by appending the given suffix to a fixed update-server base.
 */
package org.fenlerio.snc;

public class URLFechter {

	public String link = "http://updates.example/plugins/SafeNoCheat/";
	
	public URLFechter(String adtoLink) {
		link += adtoLink;
	}
}

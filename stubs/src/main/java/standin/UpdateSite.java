package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in of the plugin maker's update site: answers a GET for the update file's path with the
 * contents of a file, also when the request comes to it as an HTTP proxy naming the whole address.
 * Usage: java -cp server.jar standin.UpdateSite PORT FILE
 */
public class UpdateSite {

	public static HttpServer start(int port, Path file) throws IOException {
		// Binds only to the loopback address and rereads the file on every request, so edits to it
		// show without a restart.
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/plugins/SafeNoCheat/update.yml", exchange -> {
			byte[] body = Files.readAllBytes(file);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		http.start();
		return http;
	}

	public static void main(String[] args) throws IOException {
		HttpServer http = start(Integer.parseInt(args[0]), Path.of(args[1]));
		System.out.println("update site stand-in on port " + http.getAddress().getPort() + ", serving " + args[1]);
	}
}

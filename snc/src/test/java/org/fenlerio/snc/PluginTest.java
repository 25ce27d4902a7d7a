/*
 * Each test class calls start once: it makes a fresh temporary root, optionally writes config.yml,
 * and routes System.out into the shared buffer out before building the Console, so everything the
 * server prints during loading is captured. run and printed return only the bytes added after a
 * given buffer size, so each call sees just the output of its own lines.
 */
package org.fenlerio.snc;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.entity.Player;

import standin.Console;

/**
 * Starts the stand-in server in a new folder, where it loads the plugin from the module's build
 * output as it loads a plugin jar, and plays console lines. One start a JVM: surefire forks one a
 * test class.
 */
public abstract class PluginTest {

	/**
	 * Static and never cleared, so readers slice it by offset instead of emptying it.
	 */
	static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	protected static File root;
	protected static Console console;

	/** Starts with the given config.yml in the plugin's folder (null: none); gives what it printed. */
	protected static String start(String config) throws Exception {
		root = Files.createTempDirectory("snc").toFile();
		if (config != null) {
			// Files.writeString does not create parent folders, so plugins/SafeNoCheat is made
			// first.
			config().getParentFile().mkdirs();
			Files.writeString(config().toPath(), config);
		}
		PrintStream stdout = System.out;
		// The old stdout is saved first so that each byte still reaches the real console as well
		// as the buffer.
		System.setOut(new PrintStream(new OutputStream() {
			public void write(int b) {
				out.write(b);
				stdout.write(b);
			}
		}, true, UTF_8));
		console = new Console(root, new File("target/classes"));
		// printed(0) returns the whole buffer, so it holds only this start's output when start is
		// the first thing to print in the JVM.
		return printed(0);
	}

	/** Runs console lines; gives what they printed. */
	protected static String run(String... lines) {
		int from = out.size();
		for (String line : lines)
			console.run(line);
		return printed(from);
	}

	static String printed(int from) {
		byte[] bytes = out.toByteArray();
		// Offsets count bytes: with from = 120 and 200 bytes buffered, the last 80 bytes are
		// decoded, and a two-byte § stays whole because from is always a size taken between
		// writes.
		return new String(bytes, from, bytes.length - from, UTF_8);
	}

	protected static File config() {
		return new File(root, "plugins/SafeNoCheat/config.yml");
	}

	protected static Player player(String name) {
		return console.server.getPlayer(name);
	}
}

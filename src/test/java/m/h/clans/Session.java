package m.h.clans;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.bukkit.Server;

/** The stand-in server with the real plugin.yml in a temporary folder, played by console lines. */
class Session {

	static final String[] WOLVES = { "join Alice", "join Bob", "join Eve", "Alice /clan create Wolves", "Alice /clan invite Bob",
			"Bob /clan accept Wolves" };

	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final File dataFolder;
	final Server server;

	Session(File root) throws Exception {
		// Server puts data under plugins/<plug-in name>; this assumes the name is Clans.
		dataFolder = new File(root, "plugins/Clans");
		server = new Server(root, new PrintStream(bytes, true, StandardCharsets.UTF_8));
		server.start();
	}

	/** Runs the lines and gives what was printed since the last call. */
	String play(String... lines) {
		for (String line : lines) {
			server.run(line);
		}
		String out = bytes.toString(StandardCharsets.UTF_8);
		bytes.reset();
		// Server.run prints failures as ERROR lines instead of throwing, and this turns them into
		// test failures.
		assertFalse(out.contains("ERROR"), out);
		return out;
	}

	String file(String name) throws IOException {
		return Files.readString(new File(dataFolder, name).toPath());
	}

	static String[] times(int n, String... lines) {
		// times(2, "a", "b") gives a, b, a, b; an n of 0 gives one empty line, which Server.run
		// ignores.
		return String.join("\n", Collections.nCopies(n, String.join("\n", lines))).split("\n");
	}
}

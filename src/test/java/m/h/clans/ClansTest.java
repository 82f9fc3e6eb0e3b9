/*
 * Covers the plugin as a whole: loading and saving on start and stop, default files, data kept
 * across a restart on the same folder, the paged help, the reload command, and refusals for
 * unknown sub-commands and for the console.
 */
package m.h.clans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClansTest {

	@TempDir
	File root;
	Session s;

	@BeforeEach
	void start() throws Exception {
		s = new Session(root);
	}

	@Test
	void startRegistersCommandsAndWritesFilesThenStopDisables() throws Exception {
		// The three short warp commands and /c info each reach a clan check, giving four refusals
		// for a player in no clan.
		String out = s.play("join Alice", "Alice /hq", "Alice /vault", "Alice /rally", "Alice /c info", "stop");
		assertTrue(out.contains("[Clans] Loaded clan data."), out);
		assertEquals(4, out.split("You are not in a clan!").length - 1, out);
		assertTrue(out.contains("[Clans] Saved clan data."), out);
		assertTrue(s.file("config.yml").contains("Claims-Per-Member"));
		assertTrue(s.file("Claims.yml").contains("Coordinate: 512"));
	}

	@Test
	void dataSurvivesARestart() throws Exception {
		s.play("join Alice", "Alice /clan create Wolves", "Alice move 1000 64 1000", "Alice /clan claim", "stop");
		// A second Session on the same root reads the saved files, so the clan and its claim are
		// still there and Claims.yml is not created again.
		String out = new Session(root).play("join Alice", "Alice /clan info", "Alice move 1000 64 1000", "Alice /clan claim");
		assertFalse(out.contains("Claims.yml has been created."), out);
		assertTrue(out.contains("Alice <- Members (1): Alice"), out);
		assertTrue(out.contains("Alice <- [Clans]: You already own this land!"), out);
	}

	@Test
	void helpPagesShowEveryEntryWithItsCommand() {
		String out = s.play("join Alice", "Alice /clan", "Alice /clan 2", "Alice /clan 3");
		// The three help pages hold 33 /clan entries in all; once Alice has a clan, a bare /c
		// shows her clan's info header.
		assertEquals(33, out.split("\\|> /clan").length - 1, out);
		assertTrue(out.contains("Alice <- -----===========[Clans]============-----"), out);
		assertTrue(out.contains("|> /clan invite [playername] [/clan invite ]"), out);
		assertTrue(out.contains("|> /clan claim [/clan claim]"), out);
		assertTrue(out.contains("|> /clan go [/clan go]"), out);
		assertTrue(out.contains("Next Page >>  [/clan 3]") && out.contains("Previous Page <<  [/clan 2]"), out);
		out = s.play("Alice /clan create Wolves", "Alice /c");
		assertTrue(out.contains("Alice <- -----==========[ Wolves ]===========-----"), out);
	}

	@Test
	void reloadNeedsPermission() {
		assertTrue(s.play("join Alice", "Alice /cl").contains("Alice <- [Clans]: You are not authorized!"));
		assertTrue(s.play("op Alice", "Alice /cl").contains("Alice <- [Clans]: Reloaded all data files, you may continue."));
	}

	@Test
	void unknownSubCommandsAndConsoleAreRefused() {
		// One, two or three words after an unknown sub-command all get the same refusal.
		String out = s.play("join Alice", "Alice /clan dance", "Alice /clan dance now", "Alice /clan dance right now");
		assertEquals(3, out.split("Alice <- \\[Clans\\]: Unknown sub command.").length - 1, out);
		assertTrue(s.play("console clan info").contains("CONSOLE <- [Clans]: Player only command."));
	}
}

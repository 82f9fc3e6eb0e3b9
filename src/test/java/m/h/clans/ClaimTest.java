/*
 * Drives the claim, protection and raid-shield rules through scripted sessions. Each test gets a
 * fresh Session in a temporary folder and runs the Session.WOLVES script, after which Alice owns
 * Wolves with Bob as a member and Eve is outside it. play returns a transcript of messages, which
 * the assertions search along with the saved YAML files and block types.
 */
package m.h.clans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Material;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClaimTest {

	@TempDir
	File root;
	Session s;

	@BeforeEach
	void start() throws Exception {
		s = new Session(root);
		s.play(Session.WOLVES);
	}

	@Test
	void claimsKeepOutOfSpawnAndOtherClansAndStayConnectedWithinTheLimit() throws Exception {
		// The claim at z -500 is refused below coordinate 512, and Bob as a member may not claim.
		// Alice's claim at 1000,1000 is announced to the clan, so Bob sees it; then her second
		// claim there and Eve's claim inside it are refused. At x 1040 Alice is in chunk 65
		// against her claim's 62, so the claim is not connected.
		String out = s.play("Alice move 100 64 -500", "Alice /clan claim", "Alice move 1000 64 1000", "Bob move 1000 64 1000", "Bob /clan claim", "Alice /c claim",
				"Alice /clan claim", "Eve /clan create Foxes", "Eve move 1000 64 1000", "Eve /clan claim", "Alice move 1040 64 1000",
				"Alice /clan claim");
		assertTrue(out.contains("Alice <- [Clans]: You cannot claim land until you reach coordinate: 512"), out);
		assertTrue(out.contains("Bob <- [Clans]: You need to be a higher rank to do this!"), out);
		assertTrue(out.contains("Bob <- [Clans]: Clan chunk has been claimed @ \nX: 1000 \nY: 64 \nZ: 1000 \nIn world: WORLD"), out);
		assertTrue(out.contains("Alice <- [Clans]: You already own this land!"), out);
		assertTrue(out.contains("Eve <- [Clans]: You cannot claim this land. Owner: Wolves"), out);
		assertTrue(out.contains("Alice <- [Clans]: Claims must be connected to initial claim!"), out);
		// Eve alone steps 16 blocks at a time through chunks 125,125, 126,125, 126,126, 127,126
		// and 128,126, each touching the one before, so only the claim limit can stop the fifth.
		out = s.play("Eve move 2000 64 2000", "Eve /clan claim", "Eve move 2016 64 2000", "Eve /clan claim", "Eve move 2016 64 2016",
				"Eve /clan claim", "Eve move 2032 64 2016", "Eve /clan claim", "Eve move 2048 64 2016", "Eve /clan claim");
		assertEquals(4, out.split("Eve <- \\[Clans\\]: Clan chunk has been claimed").length - 1, out);
		assertTrue(out.contains("Eve <- [Clans]: You have run out of usable claims! Grow your clan to earn more."), out);
		// Bob cannot unclaim, Alice's unclaim is announced to Bob and her second finds nothing
		// owned. Eve's unclaimall releases all 4 Foxes claims, after which no claim entry is left
		// in Claims.yml.
		out = s.play("Alice move 1000 64 1000", "Bob /clan unclaim", "Alice /clan unclaim", "Alice /clan unclaim", "Eve /clan unclaimall");
		assertTrue(out.contains("Bob <- [Clans]: You need to be a higher rank to do this!"), out);
		assertTrue(out.contains("Bob <- [Clans]: Clan chunk has been unclaimed @ X: 1000 Z: 1000"), out);
		assertTrue(out.contains("Alice <- [Clans]: Your clan does not own this land."), out);
		assertTrue(out.contains("Eve <- [Clans]: All 4 of the clan's claims have been unclaimed."), out);
		assertFalse(s.file("Claims.yml").contains("Clan:"), s.file("Claims.yml"));
	}

	@Test
	void outsidersAreKeptOutByDayButNotAtNight() throws Exception {
		// Alice claims the chunk around 1000,1000 and sets a description, blocks are placed inside
		// it, and Olga joins as an operator.
		s.play("Alice move 1000 64 1000", "Alice /clan claim", "Alice /clan desc Keep out", "block 1001 64 1001 STONE",
				"block 1002 64 1002 CHEST", "block 1005 60 1005 DIAMOND_ORE", "join Olga", "op Olga");
		// Eve, outside the clan, is refused breaking, placing and using, and her refused diamond
		// break leaves no Diamond-Mined count. Bob as a member places dirt and Olga as an operator
		// breaks it, neither getting a clan message, so the block ends as air.
		String out = s.play("Eve move 1003 64 1003", "Eve break 1001 64 1001", "Eve break 1005 60 1005", "Eve place 1004 64 1004 DIRT", "Eve use 1002 64 1002",
				"Eve move 2000 64 2000", "Bob place 1004 64 1004 DIRT", "Olga break 1004 64 1004");
		assertTrue(out.contains("Eve <- [title] Wolves | Keep out"), out);
		assertTrue(out.contains("Eve <- [Clans]: You cannot BREAK in the territory of Wolves"), out);
		assertTrue(out.contains("Eve <- [Clans]: You cannot PLACE in the territory of Wolves"), out);
		assertTrue(out.contains("Eve <- [Clans]: You cannot INTERACT in the territory of Wolves"), out);
		assertTrue(out.contains("Eve <- [title] Wilderness | Tread carefully."), out);
		assertFalse(out.contains("Bob <- [Clans]") || out.contains("Olga <- [Clans]"), out);
		assertEquals(Material.STONE, s.server.getWorld("world").getBlockAt(1001, 64, 1001).getType());
		assertFalse(s.file("Data.yml").contains("Diamond-Mined"), s.file("Data.yml"));
		assertEquals(Material.AIR, s.server.getWorld("world").getBlockAt(1004, 64, 1004).getType());
		// At time 14000, 200 ticks later, the land shows as raidable and Eve's break and chest use
		// go through.
		out = s.play("time 14000", "tick 200", "Eve move 1003 64 1003", "Eve break 1001 64 1001", "Eve use 1002 64 1002");
		assertTrue(out.contains("Eve <- [title] Wolves | RAIDABLE"), out);
		assertFalse(out.contains("You cannot"), out);
		assertEquals(Material.AIR, s.server.getWorld("world").getBlockAt(1001, 64, 1001).getType());
	}

	@Test
	void raidShieldFollowsTheTimeOfDay() {
		assertTrue(Clans.raidShield);
		s.play("time 13500", "tick 20");
		assertFalse(Clans.raidShield);
		// The shield turns off soon after time 13500; after time 500 it stays off for 199 ticks
		// and is back on at the 200th.
		s.play("time 500", "tick 199");
		assertFalse(Clans.raidShield);
		s.play("tick 1");
		assertTrue(Clans.raidShield);
	}
}

/*
 * Exercises the class system and the clan events through Session scripts. Before each test five
 * players join and Fay holds a diamond hoe for the tilling steps. earns checks that a class is
 * reported exactly at its threshold, and the later tests check class perks and how the clan reacts
 * to hits, deaths, joins and quits.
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

class EventsTest {

	@TempDir
	File root;
	Session s;

	@BeforeEach
	void start() throws Exception {
		s = new Session(root);
		s.play("join Eve", "join Mia", "join Ian", "join Carl", "join Fay", "Fay hold DIAMOND_HOE");
	}

	/**
	 * Runs the unit steps n - 1 times expecting no "achieved" message, then once more expecting
	 * the given one, so the class must arrive on exactly the nth repeat.
	 */
	private void earns(int n, String achieved, String... unit) {
		assertFalse(s.play(Session.times(n - 1, unit)).contains("achieved"));
		String out = s.play(unit);
		assertTrue(out.contains(achieved), out);
	}

	@Test
	void classesAreEarnedAtTheirThresholds() {
		String out = s.play("Eve /clan class", "Eve /clan class info");
		assertEquals(2, out.split("Requirements: Needs to kill 55 creepers").length - 1, out);
		// Thresholds traced here: 55 creeper kills, 80 diamond ore, 128 iron ore, 101 logs and 50
		// tilled grass blocks. Each unit sets the block again, so every break or use has something
		// to act on.
		earns(55, "Eve <- [Clans]: You have killed 55 creepers and achieved the 'Explosives Expert' class.", "Eve kill creeper");
		earns(80, "Mia <- [Clans]: You have mined 64 diamond and achieved the 'Legendary Miner' class.", "block 5 60 5 DIAMOND_ORE",
				"Mia break 5 60 5");
		earns(128, "Ian <- [Clans]: You have mined 128 iron and achieved the 'Legendary Miner' class.", "block 5 60 6 IRON_ORE",
				"Ian break 5 60 6");
		earns(101, "Carl <- [Clans]: You have mined 100 logs and achieved the 'Master Carpenter' class.", "block 6 64 6 OAK_LOG",
				"Carl break 6 64 6");
		earns(50, "Fay <- [Clans]: You have tilled 50 grass and achieved the 'Prospering Farmer' class.", "block 7 64 7 GRASS_BLOCK",
				"Fay use 7 64 7");
		out = s.play("Eve /clan class info", "Mia /clan class info", "Carl /clan class info", "Fay /clan class info");
		assertTrue(out.contains("Eve <- Creeper kills: 55") && out.contains("Mia <- Diamond mined: 80"), out);
		assertTrue(out.contains("Carl <- Logs chopped: 101") && out.contains("Fay <- Grass tilled: 50"), out);
	}

	@Test
	void classPerksGiveWorkbenchBoostTntArmourAndDrops() {
		// Before any class is earned, the workbench and go perks are refused and TNT leaves Mia at
		// 10.0 health.
		String out = s.play("Eve /clan wb", "Eve /clan go", "tnt Mia");
		assertTrue(out.contains("Eve <- [Clans]: You need to be the 'Master Carpenter' Class to do this."), out);
		assertTrue(out.contains("Eve <- [Clans]: You need to be the 'Explosives Expert' Class to do this."), out);
		assertTrue(out.contains("Mia <- [health] 10.0"), out);
		s.play(Session.times(55, "Eve kill creeper"));
		s.play(Session.times(80, "block 5 60 5 DIAMOND_ORE", "Mia break 5 60 5"));
		s.play(Session.times(101, "block 6 64 6 OAK_LOG", "Carl break 6 64 6"));
		s.play(Session.times(50, "block 7 64 7 GRASS_BLOCK", "Fay use 7 64 7"));
		// With all four classes earned, go sets a velocity, TNT leaves Eve at 14.0 health and Carl
		// opens a workbench.
		out = s.play("Eve /clan go", "tnt Eve", "Carl /clan wb");
		assertTrue(out.contains("Eve <- [velocity] -0.00 -0.00 1.30\nEve <- [Clans]: You have propelled yourself."), out);
		assertTrue(out.contains("Eve <- [health] 14.0"), out);
		assertTrue(out.contains("Carl <- [workbench] opened\nCarl <- [Clans]: Workbench area created. Opening WB."), out);
		out = s.play("block 5 60 5 DIAMOND_ORE", "Mia break 5 60 5", "block 6 64 6 OAK_LOG", "Carl break 6 64 6",
				"block 8 64 8 WHEAT 7", "Fay break 8 64 8");
		// Extra drops depend on chance, so each block may report either a drop or a miss; the
		// broken wheat is gone either way.
		assertTrue(out.matches("(?s).*(DIAMOND at|No diamonds were scavenged).*(OAK_LOG at|No wood was salvaged).*(WHEAT at|No wheat was gathered).*"), out);
		assertEquals(Material.AIR, s.server.getWorld("world").getBlockAt(8, 64, 8).getType());
	}

	@Test
	void clanIsToldOfJoinsQuitsAndDeathsAndMembersCannotHurtEachOther() {
		s.play(Session.WOLVES);
		// Bob's hit and shot on Alice are blocked, so only Eve's hit changes Alice's health. Bob's
		// death goes to the clan in place of the plain death line, while Eve's is shown as usual,
		// and Bob's quit and rejoin are announced with - and +.
		String out = s.play("Bob hit Alice", "Bob shoot Alice", "Eve hit Alice", "Bob die", "Eve die", "quit Bob", "join Bob");
		assertTrue(out.contains("Bob <- [Clans] You can't hurt fellow clan members!"), out);
		assertEquals(1, out.split("Alice <- \\[health\\]").length - 1, out);
		assertTrue(out.contains("Alice <- [Wolves] Member death: Bob") && out.contains("Bob <- [Wolves] Member death: Bob"), out);
		assertFalse(out.contains("Bob died"), out);
		assertTrue(out.contains("Alice <- Eve died"), out);
		assertTrue(out.contains("Alice <- [Clans]: - Bob") && out.contains("Alice <- [Clans]: + Bob"), out);
		// Alice disbands Wolves while Bob is offline, so his old Data entry is caught when he
		// rejoins, and he is then free to create Bears.
		out = s.play("quit Bob", "Alice /clan leave", "join Bob", "Bob /clan create Bears");
		assertTrue(out.contains("Bob <- [Clans]: The clan you were previously in was disbanded."), out);
		assertTrue(out.contains("Bob <- [Clans]: You have created the clan Bears!"), out);
	}
}

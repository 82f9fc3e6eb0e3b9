/*
 * Checks each clan sub-command from a player's side by scripting joins and commands in a fresh
 * Session per test, then searching the returned transcript and Clans.yml. Tests that need an
 * existing clan first run Session.WOLVES, where Alice owns Wolves with Bob as a member and Eve is
 * in no clan.
 */
package m.h.clans;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClanTest {

	@TempDir
	File root;
	Session s;

	@BeforeEach
	void start() throws Exception {
		s = new Session(root);
	}

	@Test
	void createNeedsAFreeNameAndNoClan() throws Exception {
		// The bare create gets the missing-name reminder, and Bob's lower-case wolves is refused
		// by the case-insensitive check. Alice's second create is refused because she is already
		// in Wolves, so Bears is never written.
		String out = s.play("join Alice", "join Bob", "Alice /clan create", "Alice /clan create Wolves", "Bob /clan create wolves",
				"Alice /clan create Bears");
		assertTrue(out.contains("Alice <- [Clans]: ~Oops! You forgot to enter in a clan name"), out);
		assertTrue(out.contains("Alice <- [Clans]: You have created the clan Wolves!"), out);
		assertTrue(out.contains("Bob <- [Clans]: The name Wolves is already taken!"), out);
		assertTrue(out.contains("Alice <- [Clans]: You are already in a clan!"), out);
		assertTrue(s.file("Clans.yml").contains("Creator: Alice"));
		assertFalse(s.file("Clans.yml").contains("Bears"));
	}

	@Test
	void membersAreInvitedAcceptLeaveAndAreKicked() throws Exception {
		// The cancelled invite leaves nothing to accept, so Bob's first accept fails and only the
		// second invite lets him join.
		String out = s.play("join Alice", "join Bob", "join Carol", "Alice /clan create Wolves", "Alice /clan invite Bob",
				"Alice /clan deinvite Bob", "Bob /clan accept Wolves", "Alice /clan invite Bob", "Bob /clan accept Wolves");
		assertTrue(out.contains("Bob <- |> /clan accept [clanname] [/clan accept Wolves]"), out);
		assertTrue(out.contains("Bob <- [Clans]: Your invite to Wolves has been canceled."), out);
		assertTrue(out.contains("Bob <- [Clans]: You have not been invited to Wolves."), out);
		assertTrue(out.contains("Alice <- [Clans]: Bob has joined the clan!"), out);
		out = s.play("Bob /clan leave", "Alice /clan invite Carol", "Carol /clan accept Wolves", "Alice /clan kick Carol", "Carol /clan info");
		assertTrue(out.contains("Alice <- [Clans]: Bob has left the clan."), out);
		assertTrue(out.contains("Carol <- [Clans]: Carol has been kicked from the clan."), out);
		assertTrue(out.contains("Carol <- [Clans]: You are not in a clan!"), out);
		// After Bob leaves and Carol is kicked, members holds only Alice; the expected text also
		// fixes the YAML layout, with isAdmin right after the list.
		assertTrue(s.file("Clans.yml").contains("members:\n  - Alice\n  isAdmin"), s.file("Clans.yml"));
	}

	@Test
	void ranksArePromotedDemotedAndOwnershipPassed() {
		s.play(Session.WOLVES);
		// Traced ranks: Bob goes from 0 to 1 and can invite, then to 2 and still cannot kick the
		// owner. Alice's demote drops him to 1, and passowner makes him owner and Alice admin. His
		// three demotes then take Alice from 2 to 1 to 0, and the third is refused.
		String out = s.play("Alice /clan promote Bob", "Bob /clan invite Eve", "Alice /clan promote Bob admin", "Bob /clan kick Alice",
				"Alice /clan demote Bob", "Alice /clan passowner Bob", "Bob /clan demote Alice", "Bob /clan demote Alice",
				"Bob /clan demote Alice", "Alice /clan info");
		assertTrue(out.contains("Bob <- [Clans]: Bob has been promoted."), out);
		assertTrue(out.contains("Eve <- [Clans]: You have been invited to join Wolves:"), out);
		assertTrue(out.contains("Bob <- [Clans]: Bob has been promoted to admin."), out);
		assertTrue(out.contains("Bob <- [Clans]: You need to be a higher rank to do this!"), out);
		assertTrue(out.contains("Bob <- [Clans]: Bob is now the owner of the clan."), out);
		assertTrue(out.contains("Bob <- [Clans]: Alice cannot be demoted any further."), out);
		assertTrue(out.contains("Alice <- Owner: Bob\nAlice <- Admins: \nAlice <- Promoted: \nAlice <- Members (2): Alice, Bob"), out);
		// Bob promotes Alice; Al joins as a plain member and is refused an invite, which needs
		// rank 1.
		out = s.play("Bob /clan promote Alice", "join Al", "Bob /clan invite Al", "Al /clan accept Wolves", "Al /clan invite Eve");
		assertTrue(out.contains("Al <- [Clans]: You need to be a higher rank to do this!"), out);
	}

	@Test
	void lookUpsShowClansAndThePlugin() {
		s.play(Session.WOLVES);
		s.play("Eve /clan create Foxes", "Alice /clan sethq");
		// Wolves has two members and Foxes one, so top lists Wolves first. The lookup of "wolves"
		// shows the stored name, and info adds the HQ line only because sethq ran.
		String out = s.play("Alice /clan info", "Eve /clan info wolves", "Eve /clan info Bears", "Eve /clan roster", "Eve /clan top",
				"Eve /clan plugin");
		assertTrue(out.contains("Alice <- Members (2): Alice, Bob\nAlice <- HQ: set (Click) [/clan hq]\nAlice <- You have clan members online."),
				out);
		assertTrue(out.contains("Eve <- -----==========[ Wolves ]===========-----\nEve <- Owner: Alice"), out);
		assertTrue(out.contains("Eve <- [Clans]: There is no clan named Bears."), out);
		assertTrue(out.contains("Eve <- Foxes - 1 members, owner Eve"), out);
		assertTrue(out.contains("Eve <- 1. Wolves - 2 members\nEve <- 2. Foxes - 1 members"), out);
		assertTrue(out.contains("Eve <- [Clans]: Clans v1.0"), out);
	}

	@Test
	void descriptionTagAndNicknameAreSetAndReset() throws Exception {
		s.play(Session.WOLVES);
		// The bare desc gets the reminder; Bob's clan chat then carries the clan tag and his
		// nickname.
		String out = s.play("Alice /clan desc", "Alice /clan desc Grey pack", "Alice /clan tag WLF", "Bob /clan nickname Bobby",
				"Bob /clan chat", "Bob say hi", "Alice /clan info");
		assertTrue(out.contains("Alice <- [Clans]: ~Oops! You forgot to enter in a description"), out);
		assertTrue(out.contains("Alice <- Tag: #WLF\nAlice <- Description: Grey pack"), out);
		assertTrue(out.contains("Alice <- [CC] [#WLF] Bobby: hi"), out);
		out = s.play("Alice /clan tag reset", "Bob /clan nickname reset", "Bob say hi");
		// With the tag reset the clan name shows in its place, and a reset nickname is the
		// player's own name.
		assertTrue(out.contains("Alice <- [CC] [Wolves] Bob: hi"), out);
	}

	@Test
	void clanChatReachesMembersAndGlobalChatShowsRank() {
		s.play(Session.WOLVES);
		// Al is outside the clan, so neither clan chat nor clan notices reach him; Bob's second
		// chat toggle goes back to global.
		String out = s.play("join Al", "Alice /clan desc Grey", "Bob /clan chat", "Bob say secret", "Bob /clan chat", "Bob say hello", "Alice say hey", "Eve say yo");
		assertTrue(out.contains("Bob <- [Clans]: Chat set to CLAN"), out);
		assertTrue(out.contains("Alice <- [CC] [Wolves] Bob: secret"), out);
		assertFalse(out.contains("Eve <- [CC]") || out.contains("Al <- [CC]") || out.contains("Al <- [Clans]"), out);
		// Bob's and Alice's global lines carry different rank letters before the clan name, while
		// Eve's line has no prefix.
		assertTrue(out.contains("Eve <- [M|Wolves]<Bob> hello"), out);
		assertTrue(out.contains("Eve <- [O|Wolves]<Alice> hey"), out);
		assertTrue(out.contains("Alice <- <Eve> yo"), out);
	}

	@Test
	void warpsWaitNearOutsidersAndMovingCancels() {
		s.play(Session.WOLVES);
		// Eve stands far off, so warps here are immediate. /hq is refused before any HQ is set,
		// and Bob's setrally is refused until his promotion to rank 1.
		String out = s.play("Eve move 500 64 500", "Alice /hq", "Alice move 50 64 50", "Alice /clan sethq", "Alice /clan setvault",
				"Bob /clan setrally", "Alice /clan promote Bob", "Bob /clan setrally", "Alice /hq", "Alice /clan vault", "Alice /rally");
		assertTrue(out.contains("Alice <- [Clans]: Your clan has no HQ set."), out);
		assertTrue(out.contains("Bob <- [Clans]: You need to be a higher rank to do this!"), out);
		assertTrue(out.contains("Alice <- [Clans]: Warped to the clan's HQ.\nAlice <- [Clans]: Warped to the clan's Vault.\nAlice <- [Clans]: Warped to the clan's Rally."), out);
		// With Eve next to the HQ each warp waits 5 seconds. The second /clan hq replaces the
		// first, moving after 40 ticks cancels it, and nothing arrives in the next 100 ticks; a
		// fresh request has still not fired after 99 ticks.
		out = s.play("Eve move 0 64 0", "Alice /clan hq", "Alice /clan hq", "tick 40", "Alice move 1 64 1", "tick 100", "Alice /clan hq", "tick 99");
		assertTrue(out.contains("Alice <- [Clans]: Players outside your clan are near! Warping in 5 seconds, don't move.\nAlice <- [Clans]: Warp canceled!"), out);
		assertFalse(out.contains("Warped"), out);
		// The 100th tick, 5 seconds at 20 ticks each, lands Alice at x 50, where the HQ was set.
		assertTrue(s.play("tick 1").contains("Alice <- [Clans]: Warped to the clan's HQ."));
		assertTrue(s.server.getPlayerExact("Alice").getLocation().getX() == 50);
	}

	@Test
	void refusalsForNoClanLowRankOfflineAndNotInvited() {
		s.play(Session.WOLVES);
		String out = s.play("Eve /clan leave", "Eve /clan chat", "Bob /clan invite Eve", "Bob /clan desc x", "Alice /clan kick Zed",
				"Alice /clan promote Eve", "Eve /clan accept Wolves", "Alice /clan invite", "Alice /clan tag");
		assertTrue(out.contains("Eve <- [Clans]: You are not in a clan!\nEve <- [Clans]: You are not in a clan!"), out);
		assertTrue(out.contains("Bob <- [Clans]: You need to be a higher rank to do this!\nBob <- [Clans]: You need to be a higher rank to do this!"), out);
		assertTrue(out.contains("Alice <- [Clans]: Zed is not online."), out);
		assertTrue(out.contains("Alice <- [Clans]: Eve is not in your clan."), out);
		assertTrue(out.contains("Eve <- [Clans]: You have not been invited to Wolves."), out);
		assertTrue(out.contains("Alice <- [Clans]: ~Oops! You forgot to enter in a player name\nAlice <- [Clans]: ~Oops! You forgot to enter in a tag"), out);
	}
}

/*
 * Lists the clan commands in three groups: each method passes the player and one command's text to
 * a matching ClanCommandInfo method, one call per command, in a fixed order, with no state kept
 * between calls.
 */
package m.h.clans.listener;

import org.bukkit.entity.Player;

public class ClanCommandMenu {

	/**
	 * Texts ending in a space are prefixes for commands that take further input; texts without one
	 * are complete commands.
	 */
	public static void clanMenu(Player p) {
		ClanCommandInfo.create(p, "/clan create ");
		ClanCommandInfo.accept(p, "/clan accept ");
		ClanCommandInfo.invite(p, "/clan invite ");
		ClanCommandInfo.deinvite(p, "/clan deinvite ");
		ClanCommandInfo.kick(p, "/clan kick ");
		ClanCommandInfo.promote(p, "/clan promote ");
		// promote and promoteAdmin get the same text and differ only in which ClanCommandInfo
		// method they call.
		ClanCommandInfo.promoteAdmin(p, "/clan promote ");
		ClanCommandInfo.demote(p, "/clan demote ");
		ClanCommandInfo.passowner(p, "/clan passowner ");
		ClanCommandInfo.leave(p, "/clan leave");
		ClanCommandInfo.info(p, "/clan info");
		ClanCommandInfo.infoOther(p, "/clan info ");
		ClanCommandInfo.roster(p, "/clan roster");
		ClanCommandInfo.top(p, "/clan top");
		ClanCommandInfo.chat(p, "/clan chat");
	}

	public static void clanMenu2(Player p) {
		ClanCommandInfo.hq(p, "/clan hq");
		ClanCommandInfo.sethq(p, "/clan sethq");
		ClanCommandInfo.vault(p, "/clan vault");
		ClanCommandInfo.setvault(p, "/clan setvault");
		ClanCommandInfo.rally(p, "/clan rally");
		ClanCommandInfo.setrally(p, "/clan setrally");
		ClanCommandInfo.claim(p, "/clan claim");
		ClanCommandInfo.unclaim(p, "/clan unclaim");
		ClanCommandInfo.unclaimall(p, "/clan unclaimall");
		ClanCommandInfo.tag(p, "/clan tag ");
		ClanCommandInfo.desc(p, "/clan desc ");
	}

	public static void clanMenu3(Player p) {
		ClanCommandInfo.plugin(p, "/clan plugin");
		ClanCommandInfo.nickname(p, "/clan nickname ");
		// The reset form is a complete command, so unlike the nickname prefix before it, it has no
		// trailing space.
		ClanCommandInfo.nicknamereset(p, "/clan nickname reset");
		ClanCommandInfo.classInfoHow(p, "/clan class");
		ClanCommandInfo.classInfo(p, "/clan class info");
		ClanCommandInfo.wb(p, "/clan wb");
		ClanCommandInfo.boom(p, "/clan go");
	}
}

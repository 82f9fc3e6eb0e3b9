/*
 * Builds the clickable lines of the /clan help menus and sends them to a CommandSender. Each line
 * is a Bungee chat TextComponent with hover text and a click action, and it is sent through the
 * sender's spigot() view. The visible label and the hover text are fixed in each method. The
 * caller's Command string is what a click runs or suggests, so the label and the actual command
 * only agree if the caller passes a matching string. Lines with a bracketed argument, plus sethq,
 * setvault, setrally, leave and nicknamereset, use SUGGEST_COMMAND, which fills the chat box
 * instead of running anything. The class has no fields, so the methods share no state and can be
 * called in any order. top reads the plugin config, and sendOnline reads the "Data" config.
 */
package m.h.clans.listener;

import m.h.clans.Clans;
import m.h.clans.yml.Config;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * A stateless holder of static helpers. Each help line is its own method, so a caller builds a
 * page by calling them one after another in the order the lines should appear.
 */
public class ClanCommandInfo {

    //===============================================
    //Basic help menu
    //===============================================

    public static void accept(CommandSender player, String Command){

        // The label ends in "[clanname]", and SUGGEST_COMMAND leaves Command in the chat input so
        // the player can type the clan name before pressing enter. Command is not checked against
        // the label, so any string passed here is what gets suggested.
        TextComponent accept = new TextComponent( "§3|§7> §3/clan §7accept §3[clanname]");
        accept.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Accept an invite to a clan.").create() ) );
        accept.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
        // Sending through spigot() keeps the hover and click events. The plain sendMessage(String)
        // path carries text only, so the line would lose its interactivity.
        player.spigot().sendMessage(accept);
    }

    /**
     * The label shows "c" as the short alias. RUN_COMMAND means a single click toggles the chat
     * mode with no confirmation.
     */
    public static void chat(CommandSender player, String Command){

        TextComponent chat = new TextComponent( "§3|§7> §3/clan §7chat §8|§7 c");
        chat.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Toggle clan/global chat.").create() ) );
        chat.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(chat);
    }

    /**
     * Same shape as accept. The player's name must be typed after the suggested text, because the
     * label's "[playername]" is never inserted automatically.
     */
    public static void deinvite(CommandSender player, String Command){

        TextComponent deinvite = new TextComponent( "§3|§7> §3/clan §7deinvite §3[playername]");
        deinvite.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Cancel a pending invite request.").create() ) );
        deinvite.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
        player.spigot().sendMessage(deinvite);
    }

    /**
     * Suggests rather than runs, because the target player's name still has to be added after
     * Command.
     */
    public static void demote(CommandSender player, String Command){

        TextComponent demote = new TextComponent( "§3|§7> §3/clan §7demote §3[playername]");
        demote.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Demote a high ranking member.").create() ) );
        demote.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
        player.spigot().sendMessage(demote);
    }

    /**
     * This variant takes no argument and runs immediately on click. infoOther is the companion
     * line that suggests the same command so a clan name can be appended.
     */
    public static void info(CommandSender player, String Command){

        TextComponent info = new TextComponent( "§3|§7> §3/clan §7info §8|§7 i");
        info.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3View your clan information.").create() ) );
        info.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(info);
    }

    /**
     * Suggested so the invitee's name can be typed. The hover text speaks of online players, but
     * nothing here checks who is online.
     */
    public static void invite(CommandSender player, String Command){

        TextComponent invite = new TextComponent( "§3|§7> §3/clan §7invite §3[playername]");
        invite.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Invite an online player to your clan.").create() ) );
        invite.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
        player.spigot().sendMessage(invite);
    }

    /**
     * Like invite, this only fills the chat box. The kick happens when the player completes the
     * name and presses enter.
     */
    public static void kick(CommandSender player, String Command){

        TextComponent kick = new TextComponent( "§3|§7> §3/clan §7kick §3[playername]");
        kick.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Kick an online player from your clan.").create() ) );
        kick.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
        player.spigot().sendMessage(kick);
    }

    /**
     * hq, vault and rally run their command on click. Their set-counterparts only suggest the
     * command, so clicking a set line changes nothing until the player presses enter.
     */
    public static void hq(CommandSender player, String Command){

        TextComponent hq = new TextComponent( "§3|§7> §3/clan §7hq");
        hq.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Teleport to your clans HQ.").create() ) );
        hq.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(hq);
    }

    /**
     * The label takes no argument, yet the line still uses SUGGEST_COMMAND. The player has to
     * confirm in the chat box before the HQ location is overwritten.
     */
    public static void sethq(CommandSender player, String Command){

        TextComponent sethq = new TextComponent( "§3|§7> §3/clan §7sethq");
        sethq.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Set your clans HQ.").create() ) );
        sethq.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
        player.spigot().sendMessage(sethq);
    }

    /**
     * Runs Command at once. The hover text says "Teleport", but what actually happens depends
     * entirely on the command the caller passes.
     */
    public static void vault(CommandSender player, String Command){

        TextComponent vault = new TextComponent( "§3|§7> §3/clan §7vault");
        vault.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Teleport to your clans Vault.").create() ) );
        vault.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(vault);
    }

    /**
     * Suggested, not run, so setting the vault needs the player to press enter, matching sethq and
     * setrally.
     */
    public static void setvault(CommandSender player, String Command){

        TextComponent setvault = new TextComponent( "§3|§7> §3/clan §7setvault");
        setvault.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Set your clans Vault.").create() ) );
        setvault.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
        player.spigot().sendMessage(setvault);
    }

    /**
     * Click runs the rally command directly, with the same pattern as hq and vault.
     */
    public static void rally(CommandSender player, String Command){

        TextComponent rally = new TextComponent( "§3|§7> §3/clan §7rally");
        rally.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Teleport to your clans rally point.").create() ) );
        rally.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(rally);
    }

    /**
     * Suggest-only, so the rally point is not changed by a stray click on the help line.
     */
    public static void setrally(CommandSender player, String Command){

        TextComponent setrally = new TextComponent( "§3|§7> §3/clan §7setrally");
        setrally.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Set your clans rally point.").create() ) );
        setrally.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
        player.spigot().sendMessage(setrally);
    }

    /**
     * Unlike the set* lines, claim runs on click, so one click on this help line performs the
     * claim for the chunk the player is standing in.
     */
    public static void claim(CommandSender player, String Command){

        TextComponent claim = new TextComponent( "§3|§7> §3/clan §7claim");
        claim.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Claim the chunk you stand in.").create() ) );
        claim.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(claim);
    }

    /**
     * Also RUN_COMMAND, so one click releases the current chunk.
     */
    public static void unclaim(CommandSender player, String Command){

        TextComponent unclaim = new TextComponent( "§3|§7> §3/clan §7unclaim");
        unclaim.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Unclaim the chunk you stand in.").create() ) );
        unclaim.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(unclaim);
    }

    /**
     * Runs on click like claim and unclaim, even though the hover text describes releasing all
     * claimed land in one step.
     */
    public static void unclaimall(CommandSender player, String Command){

        TextComponent unclaimall = new TextComponent( "§3|§7> §3/clan §7unclaimall");
        unclaimall.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Unclaim ALL of your clans claimed land.").create() ) );
        unclaimall.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(unclaimall);
    }

    /**
     * The hover text is joined with "\n" into three tooltip lines, each starting with its own
     * colour code. Leave uses SUGGEST_COMMAND, so the player sees the command in the chat box
     * before it runs.
     */
    public static void leave(CommandSender player, String Command){

        TextComponent leave = new TextComponent( "§3|§7> §3/clan §7leave");
        leave.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Leave your current clan.\n" +
                        "§4WARNING: Leaving as owner will disband the clan.\n" +
                        "§6Reccomended: If owner, pass ownership before dismissal.").create() ) );
        leave.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
        player.spigot().sendMessage(leave);
    }

    /**
     * Suggested so a player name can be appended. The hover text is shared word for word with
     * promoteAdmin.
     */
    public static void promote(CommandSender player, String Command){

        TextComponent promote = new TextComponent( "§3|§7> §3/clan §7promote §3[playername]");
        promote.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Promote an online player to a higher clan status.").create() ) );
        promote.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
        player.spigot().sendMessage(promote);
    }

    /**
     * Differs from promote only in the label's trailing "Admin". Whether the suggested text also
     * contains "Admin" depends on the Command the caller passes.
     */
    public static void promoteAdmin(CommandSender player, String Command){

        TextComponent promote = new TextComponent( "§3|§7> §3/clan §7promote §3[playername] §bAdmin");
        promote.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Promote an online player to a higher clan status.").create() ) );
        promote.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
        player.spigot().sendMessage(promote);
    }

    /**
     * Suggest-only, so ownership is not passed until the player types a name and confirms.
     */
    public static void passowner(CommandSender player, String Command){

        TextComponent passowner = new TextComponent( "§3|§7> §3/clan §7passowner §3[playername]");
        passowner.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Pass ownership of the clan to another online player.").create() ) );
        passowner.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
        player.spigot().sendMessage(passowner);
    }

    /**
     * Suggested so the new clan's name can be typed after Command.
     */
    public static void create(CommandSender player, String Command){

        TextComponent create = new TextComponent( "§3|§7> §3/clan §7create §3[clanname]");
        create.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Create a clan.").create() ) );
        create.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
        player.spigot().sendMessage(create);
    }

    /**
     * The tag value is typed by the player after the suggested text.
     */
    public static void tag(CommandSender player, String Command){

        TextComponent tag = new TextComponent( "§3|§7> §3/clan §7tag §3[tag]");
        tag.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Add a disguise tag to your clan.").create() ) );
        tag.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
        player.spigot().sendMessage(tag);
    }

    /**
     * The label lists both spellings, "desc" and "description". Only the single Command string is
     * suggested, whichever spelling it holds.
     */
    public static void desc(CommandSender player, String Command){

        TextComponent desc = new TextComponent( "§3|§7> §3/clan §7desc §8| §7description §3[description]");
        desc.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Give information about your clan.").create() ) );
        desc.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
        player.spigot().sendMessage(desc);
    }

    /**
     * The label shows "list" as an alias. Runs on click because no argument is needed.
     */
    public static void roster(CommandSender player, String Command){

        TextComponent roster = new TextComponent( "§3|§7> §3/clan §7roster §8|§7 list");
        roster.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3View the list of all currently made clans.").create() ) );
        roster.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(roster);
    }

    /**
     * The size is read on every call, so the hover text reflects the config currently loaded. If
     * "TopClanListSize" is absent, getInt returns 0 and the tooltip reads "top 0 clans". A value
     * of 10 gives "View the list of the top 10 clans."
     */
    public static void top(CommandSender player, String Command){

        int clanListSize = Clans.getInstance().getConfig().getInt("TopClanListSize");
        TextComponent top = new TextComponent( "§3|§7> §3/clan §7top");
        top.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3View the list of the top " + clanListSize + " clans.").create() ) );
        top.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(top);
    }

    /**
     * Same command word as info, but suggested so a clan name can be appended. info instead runs
     * at once for the player's own clan.
     */
    public static void infoOther(CommandSender player, String Command){

        TextComponent info = new TextComponent( "§3|§7> §3/clan §7info §8|§7 i §3[clanname]");
        info.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3View the information of another clan on the server.").create() ) );
        info.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
        player.spigot().sendMessage(info);
    }

    //===============================================
    //Basic help menu - END
    //===============================================









    //===============================================
    //Miscellaneous help menu
    //===============================================

    public static void plugin(CommandSender player, String Command){

        // Runs Command on click, and the tooltip shows only the short text "Info.".
        TextComponent plugin = new TextComponent( "§3|§7> §3/clan §7plugin");
        plugin.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§bInfo.").create() ) );
        plugin.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(plugin);
    }

    public static void nicknamereset(CommandSender player, String Command){

        // "reset" is part of the fixed label. Whether the suggested text already contains it
        // depends on Command, and the hover text is shared with nickname.
        TextComponent nicknameReset = new TextComponent( "§3|§7> §3/clan §7nickname §3reset");
        nicknameReset.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§bChange or reset your nickname for clan chat.").create() ) );
        nicknameReset.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
        player.spigot().sendMessage(nicknameReset);
    }

    /**
     * Suggest-only so the new nickname can be typed.
     */
    public static void nickname(CommandSender player, String Command){

        TextComponent nickname = new TextComponent( "§3|§7> §3/clan §7nickname §3[nickname]");
        nickname.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§bChange or reset your nickname for clan chat.").create() ) );
        nickname.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, Command));
        player.spigot().sendMessage(nickname);
    }

    /**
     * Runs on click, since it takes no argument. The label shows "class info".
     */
    public static void classInfo(CommandSender player,String Command){

        TextComponent classInfo = new TextComponent( "§3|§7> §3/clan §7class §ainfo");
        classInfo.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§bGives your information on your class milestones.").create() ) );
        classInfo.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(classInfo);
    }

    public static void classInfoHow(CommandSender player, String Command){

        // The label shows just "class". Its tooltip describes all classes, while classInfo covers
        // the player's own milestones.
        TextComponent classInfoHow = new TextComponent( "§3|§7> §3/clan §aclass");
        classInfoHow.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§bGives information on all clan classes.").create() ) );
        classInfoHow.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(classInfoHow);
    }

    /**
     * Runs on click. The tooltip names the class it belongs to, but no class check is made here.
     */
    public static void wb(CommandSender player, String Command){

        TextComponent wb = new TextComponent( "§3|§7> §3/clan §6wb");
        wb.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§bPortable workbench for the 'Master Carpenter' Class.").create() ) );
        wb.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(wb);
    }

    /**
     * The method name and the "go" label differ, and only Command decides what a click runs.
     */
    public static void boom(CommandSender player, String Command){

        TextComponent boom = new TextComponent( "§3|§7> §3/clan §cgo");
        boom.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§bPersonal boost command for the 'Explosives Expert' Class.").create() ) );
        boom.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(boom);
    }

    //===============================================
    //Miscellaneous help menu - END
    //===============================================





    //===============================================
    //Details help menu
    //===============================================

    public static void tptoHQ(CommandSender player, String Command){

        // Builds one line from three parts. Only the trailing "(Click)" child gets the hover and
        // click events, so hovering "HQ: set" shows nothing. The events are set after addExtra,
        // which still works because the same child object is serialized when the message is sent.
        // The word "set" is fixed, and no stored location is checked.
        TextComponent hq = new TextComponent( ChatColor.GREEN + "HQ: ");
        TextComponent set = new TextComponent( ChatColor.GRAY + "set");
        TextComponent click = new TextComponent( " §3(§bClick§3)");
        hq.addExtra(set);
        hq.addExtra(click);
        click.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Click to teleport to 'HQ'.").create() ) );
        click.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(hq);
    }

    /**
     * Same three-part layout as tptoHQ, with the Rally label. Only the "(Click)" child runs
     * Command.
     */
    public static void tptoRally(CommandSender player, String Command){

        TextComponent rally = new TextComponent( ChatColor.GREEN + "Rally: ");
        TextComponent set = new TextComponent( ChatColor.GRAY + "set");
        TextComponent click = new TextComponent( " §3(§bClick§3)");
        rally.addExtra(set);
        rally.addExtra(click);
        click.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Click to teleport to 'Rally'.").create() ) );
        click.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(rally);
    }

    /**
     * Same three-part layout again, for the Vault. The parent text carries no events of its own.
     */
    public static void tptoVault(CommandSender player, String Command){

        TextComponent vault = new TextComponent( ChatColor.GREEN + "Vault: ");
        TextComponent set = new TextComponent( ChatColor.GRAY + "set");
        TextComponent click = new TextComponent( " §3(§bClick§3)");
        vault.addExtra(set);
        vault.addExtra(click);
        click.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§3Click to teleport to 'Vault'.").create() ) );
        click.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(vault);
    }

    /**
     * The Data config is created anew on each call, and the sender's clan is looked up under
     * "<uuid>.Clan", so uuid must be in the same string form used as keys there. Each online
     * player's clan is read the same way, using getUniqueId() turned into a string.
     */
    public static void sendOnline(CommandSender player, String uuid){

        Config config = new Config("Data");
        FileConfiguration playerData = config.getConfig();

        // If the sender has no clan entry this is null. The null check below then makes every
        // comparison fail, and nothing is sent.
        String clanName = playerData.getString(uuid + ".Clan");

        StringBuilder onlineNames = new StringBuilder();
        // Walks every online player, including the sender, comparing each one's stored clan with
        // the sender's.
        for(Player online : Bukkit.getOnlinePlayers())
        {
            // The separator is added whenever the builder already holds text, before the clan
            // match is tested.
            if (onlineNames.length() > 0)
            {
                onlineNames.append("§7, ");
            }
            // Online players without a clan entry have no ".Clan" value
            if(clanName != null && clanName.equals(playerData.getString(online.getUniqueId() + ".Clan"))) {
                // Matching is by name, to skip the sender, whose own entry always equals their own
                // clan.
                if (!online.getName().equals(player.getName())){
                    onlineNames.append(online.getDisplayName());

                    // This is inside the loop, so it is sent once per matching clanmate: with
                    // three clanmates online, the sender receives the message three times. With
                    // none, nothing is sent.
                    player.sendMessage(ChatColor.GOLD + "You have clan members online.");
                }
            }

        }
    }

    //===============================================
    //Details help menu - END
    //===============================================




    //===============================================
    //Arrow pages
    //===============================================

    public static void nextPage(CommandSender player, String Command){

        // Runs Command on click, so one click moves to the next page. Which page that is comes
        // only from the Command string.
        TextComponent nextPage = new TextComponent( ChatColor.AQUA + "Next Page >> ");
        nextPage.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§bClick to view the next page.").create() ) );
        nextPage.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(nextPage);
    }

    /**
     * Mirror of nextPage with the "Previous Page <<" label. The target page is likewise encoded
     * only in Command.
     */
    public static void backPage(CommandSender player, String Command){

        TextComponent backPage = new TextComponent(ChatColor.AQUA + "Previous Page << ");
        backPage.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT,
                new ComponentBuilder("§bClick to view the previous page.").create() ) );
        backPage.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, Command));
        player.spigot().sendMessage(backPage);
    }

    //===============================================
    //Arrow pages - END
    //===============================================
}

/*
 * Main plugin class. On enable it publishes itself as a static singleton, sends the clan and c
 * commands to ClanCommand, registers the Chat and Events listeners, starts the Util timer, and
 * makes sure config.yml and Claims.yml exist. Its own onCommand serves the remaining labels: cl
 * reloads the data files, while hq, vault and rally are re-dispatched as c subcommands so the one
 * ClanCommand executor does the work. On disable it only clears Events.isInside and logs.
 */
package m.h.clans;

import m.h.clans.commands.ClanCommand;
import m.h.clans.events.Chat;
import m.h.clans.events.Events;
import m.h.clans.util.Util;
import m.h.clans.yml.Config;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Clans extends JavaPlugin implements Listener {

	/**
	 * Section sign that starts Minecraft colour codes in chat strings.
	 */
	public static String s = "§";

	public static boolean raidShield = false;

	public static Clans instance;

	public static Clans getInstance() {
		return instance;
	}

	@Override
	public void onEnable() {

		// Set first so static callers such as ClanCommand.canWarpNow can reach the plugin through
		// getInstance.
		instance = this;

		getCommand("clan").setExecutor(new ClanCommand(this));
		// Both labels use the same executor class, each with its own ClanCommand instance.
		getCommand("c").setExecutor(new ClanCommand(this));
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(new Chat(this), this);
		pm.registerEvents(new Events(this), this);

		Util.runTimer();

		saveDefaultConfig();

		setup();

		getLogger().info("Loaded clan data.");
		getLogger().info("Loaded player data.");
		// The plugin.yml description is used as a format string, with the plugin name filling its
		// first placeholder.
		getLogger().info(String.format(getDescription().getDescription(), getDescription().getName()));

	}

	@Override
	public void onDisable() {

		// The two save lines that follow only log; nothing is written here.
		Events.isInside.clear();

		getLogger().info("Saved clan data.");
		getLogger().info("Saved player data.");

	}

	public void setup() {

		Config config = new Config("Claims");

		// The default is written only when the file is missing, so an edited coordinate survives
		// restarts.
		if (!config.exists()) {
			config.getConfig().set("Claim.Deny-Until.Coordinate", 512);
			config.saveConfig();
			getLogger().info("Claims.yml has been created.");
		}

	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		Player p = (Player) sender;

		Config claimsConfig = new Config("Claims");
		Config clansConfig = new Config("Clans");
		Config dataConfig = new Config("Data");

		// Only labels without their own executor land here; clan and c go to ClanCommand.
		if ((label.equalsIgnoreCase("cl"))) {
			if (p.hasPermission("clans.reload")) {
				claimsConfig.reload();
				clansConfig.reload();
				dataConfig.reload();
				// After the three data files, reloadConfig re-reads config.yml.
				this.reloadConfig();
				Util.msg(p, ClanCommand.pref + "Reloaded all data files, you may continue.");
			} else {
				Util.msg(p, ClanCommand.pref + "You are not authorized!");
			}
			return true;

		} else if (label.equalsIgnoreCase("hq")) {
			// Re-issued as the player, so it reaches ClanCommand as the one-argument subcommand
			// hq.
			Bukkit.dispatchCommand(p, "c hq");
			return true;
		} else if (label.equalsIgnoreCase("vault")) {
			Bukkit.dispatchCommand(p, "c vault");
			return true;
		} else if (label.equalsIgnoreCase("rally")) {
			Bukkit.dispatchCommand(p, "c rally");
			return true;
		}
		return true;
	}

}

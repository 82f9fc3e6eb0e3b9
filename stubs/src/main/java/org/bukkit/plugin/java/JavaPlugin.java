// Stand-in for the Bukkit API: only what the Clans plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements CommandExecutor {

	private Server server;
	private File dataFolder;
	private PluginDescriptionFile description;
	private Logger logger;
	private FileConfiguration config;

	/** Stand-in only: what the host hands a plug-in before enabling it. */
	public final void init(Server server, File dataFolder, PluginDescriptionFile description) {
		this.server = server;
		this.dataFolder = dataFolder;
		this.description = description;
		logger = Logger.getLogger(description.getName() + "@" + System.identityHashCode(this));
		logger.setUseParentHandlers(false);
		logger.addHandler(new StreamHandler(server.getOut(), new SimpleFormatter() {
			@Override
			public String format(LogRecord record) {
				return "[" + description.getName() + "] " + record.getMessage() + System.lineSeparator();
			}
		}) {
			@Override
			public synchronized void publish(LogRecord record) {
				super.publish(record);
				flush();
			}
		});
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginDescriptionFile getDescription() {
		return description;
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (!file.exists()) {
			try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
				dataFolder.mkdirs();
				Files.copy(in, file.toPath());
			} catch (IOException e) {
				throw new IllegalStateException("Cannot save config.yml", e);
			}
		}
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		// No defaults from the bundled config.yml are attached here, so a key absent on disk reads
		// as null or 0; Bukkit falls back to the bundled value.
		config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
	}
}

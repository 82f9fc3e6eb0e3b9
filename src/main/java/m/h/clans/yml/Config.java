/*
 * Wraps <name>.yml in the plugin's data folder: the constructor loads it at once, getConfig
 * exposes the loaded tree, and edits stay in memory until saveConfig writes them back, a failed
 * save going to Util.logConfigError rather than being thrown.
 */
package m.h.clans.yml;

import java.io.File;
import java.io.IOException;

import m.h.clans.Clans;
import m.h.clans.util.Util;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Config {

	private final File file;
	private FileConfiguration config;

	public Config(String name) {
		file = new File(Clans.getInstance().getDataFolder(), name + ".yml");
		reload();
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public boolean exists() {
		return file.exists();
	}

	public void reload() {
		config = YamlConfiguration.loadConfiguration(file);
	}

	public void saveConfig() {
		try {
			config.save(file);
		} catch (IOException e) {
			Util.logConfigError(file.getName());
		}
	}
}

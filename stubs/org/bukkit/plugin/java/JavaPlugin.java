// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

	public File dataFolder;
	private FileConfiguration config;

	public abstract void onEnable();

	public abstract boolean onCommand(CommandSender sender, Command cmd, String label, String args[]);

	public Logger getLogger() {
		// Returns the global logger, without the plugin-name prefix that Bukkit's plugin logger
		// adds.
		return Logger.getGlobal();
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void saveConfig() {
		getConfig().save();
	}

	public void reloadConfig() {
		// Bukkit also loads a bundled config.yml as defaults here; this stub reads only the file.
		config = new FileConfiguration(new File(dataFolder, "config.yml"));
	}
}

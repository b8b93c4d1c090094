/*
 * Gives other plugins an entry point into the anticheat. Creating an instance registers the
 * calling plugin as an addon, and the methods forward to the alert sender, the ping lookup, and
 * the lists, version and config that ConfigManager holds statically.
 */
package me.ralrira.pac.api;

import java.util.List;

import anticheat2.AlertSender;
import anticheat2.ConfigFlags;
import anticheat2.ConfigManager;
import anticheat2.PingUtil;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PACAPI {
	private Plugin plugin;
	
	public PACAPI(Plugin plugin) {
		boolean toggle = PACInventoryOpenEvent.toggle;
		this.plugin = plugin;
		ConfigManager.addons.add(plugin);
		if (ConfigFlags.active) {
			PACInventoryOpenEvent.toggle = !toggle;
		}
	}
	
	public void sendNotification(String reason, Player p, String detail, int vl) {
		AlertSender.sendNotification(reason, p, detail, vl);
	}
	
	public int getPing(Player p) {
		return PingUtil.getPing(p);
	}
	
	public void addCustomModule(PACModule module) {
		ConfigManager.customModules.add(module);
	}
	
	/**
	 * Returns the shared static list itself, so callers see later registrations.
	 */
	public List getAddons() {
		return ConfigManager.addons;
	}
	
	public List getCustomModules() {
		return ConfigManager.customModules;
	}
	
	public String getVersionPAC() {
		return ConfigManager.version;
	}
	
	/**
	 * Changes only the loaded config in memory; saveConfig must follow to write it to disk.
	 */
	public void setConfig(String path, Object value) {
		ConfigManager.getPlugin().getConfig().set(path, value);
	}
	
	public void saveConfig() {
		ConfigManager.getPlugin().saveConfig();
	}
	
	public void reloadConfig() {
		ConfigManager.reload();
	}
}

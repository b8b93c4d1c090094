package anticheat2;

import java.util.ArrayList;
import java.util.List;

import me.ralrira.pac.api.PACModule;
import me.ralrira.pac.api.vl.VLManager;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

/** What the parts of the plug-in share: the plug-in, its config, the VL records, the add-ons. */
public final class ConfigManager {
    public static List<Plugin> addons = new ArrayList<Plugin>();
    public static List<PACModule> customModules = new ArrayList<PACModule>();
    public static String version;
    static MainPlugin plugin;
    static FileConfiguration config;
    static VLManager vlManager;

    public static Plugin getPlugin() {
        return plugin;
    }

    public static FileConfiguration getConfig() {
        return config;
    }

    public static void reload() {
        plugin.reloadConfig();
        config = plugin.getConfig();
    }
}

package anticheat2;

import java.util.concurrent.Callable;

import me.ralrira.pac.api.vl.VL;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/** The plug-in: keeps a VL record per player and starts every part of the program. */
public final class MainPlugin extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        ConfigManager.plugin = this;
        ConfigManager.version = getDescription().getVersion();
        if (getServer().getPluginManager().getPlugin("ProtocolLib") == null) {
            getLogger().severe("ProtocolLib is not installed; disabling.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        saveDefaultConfig();
        ConfigManager.config = getConfig();
        ConfigManager.vlManager = new me.ralrira.pac.api.vl.VLManager();
        for (Player player : getServer().getOnlinePlayers()) {
            ConfigManager.vlManager.addPlayer(new VL(player));
        }
        getServer().getPluginManager().registerEvents(this, this);
        start("ChatCooldownListener", ChatCooldownListener::new);
        start("ChatFilter", ChatFilter::new);
        start("PitchLimiter", PitchLimiter::new);
        start("MoveGuard", MoveGuard::new);
    }

    /** Creates one part; a part whose class cannot load is logged and the others go on. */
    private void start(String name, Callable<?> part) {
        try {
            Object created = part.call();
            if (created instanceof CheckBase) {
                getServer().getPluginManager().registerEvents((CheckBase) created, this);
                ((CheckBase) created).registerListeners();
            }
        } catch (Exception | LinkageError e) {
            getLogger().warning(name + " could not be started: " + e);
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        ConfigManager.vlManager.addPlayer(new VL(event.getPlayer()));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        ConfigManager.vlManager.removePlayer(event.getPlayer());
    }
}

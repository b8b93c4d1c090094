package anticheat2;

import java.util.concurrent.Callable;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.reflect.StructureModifier;

import me.ralrira.pac.api.PACPlayerMoveEvent;
import me.ralrira.pac.api.vl.VL;
import me.ralrira.pac.api.vl.VLManager;

import org.bukkit.Location;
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
        ConfigManager.vlManager = new VLManager();
        for (Player player : getServer().getOnlinePlayers()) {
            ConfigManager.vlManager.addPlayer(new VL(player));
        }
        getServer().getPluginManager().registerEvents(this, this);
        start("ChatCooldownListener", ChatCooldownListener::new);
        start("ChatFilter", ChatFilter::new);
        start("PitchLimiter", PitchLimiter::new);
        start("MoveGuard", MoveGuard::new);
        start("MovementCheck", MovementCheck::new);
        start("MovementCheck2", MovementCheck2::new);
        start("ClientSettingsListener", ClientSettingsListener::new);
        start("InventoryTracker", InventoryTracker::new);
        start("SignListener", SignListener::new);
        start("LocationManager", () -> new TrackerRegistry(new LocationManager()));
        start("FilterConfig", FilterConfig::new);
        // each move the client sends goes to the add-ons first, who may cancel it or change where it goes
        ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(this,
                PacketType.Play.Client.POSITION, PacketType.Play.Client.POSITION_LOOK) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                StructureModifier<Double> xyz = event.getPacket().getDoubles();
                Location to = event.getPlayer().getLocation();
                to.setX(xyz.read(0));
                to.setY(xyz.read(1));
                to.setZ(xyz.read(2));
                PACPlayerMoveEvent move = new PACPlayerMoveEvent(event.getPlayer(), event.getPlayer().getLocation(), to);
                getServer().getPluginManager().callEvent(move);
                event.setCancelled(move.isCancelled());
                xyz.write(0, move.getTo().getX()).write(1, move.getTo().getY()).write(2, move.getTo().getZ());
            }
        });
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

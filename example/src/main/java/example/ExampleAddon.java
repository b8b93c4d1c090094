package example;

import me.ralrira.pac.api.PACAPI;
import me.ralrira.pac.api.PACInventoryOpenEvent;
import me.ralrira.pac.api.PACPlayerMoveEvent;
import me.ralrira.pac.api.PlayerViolationEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** An example add-on: registers with the API and logs a line for each event the API fires. */
public class ExampleAddon extends JavaPlugin implements Listener {
    private PACAPI api;

    @Override
    public void onEnable() {
        api = new PACAPI(this);
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onViolation(PlayerViolationEvent event) {
        getLogger().info(event.getPlayer().getName() + " violated " + event.getHackType()
            + " (VL " + event.getVL() + ", ping " + api.getPing(event.getPlayer()) + "ms)");
    }

    @EventHandler
    public void onMove(PACPlayerMoveEvent event) {
        getLogger().info(event.getPlayer().getName() + " moves from " + event.getFrom() + " to " + event.getTo());
    }

    @EventHandler
    public void onInventoryOpen(PACInventoryOpenEvent event) {
        getLogger().info(event.getPlayer().getName() + " opens the inventory");
    }
}

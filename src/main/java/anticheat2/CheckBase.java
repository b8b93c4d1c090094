package anticheat2;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerVelocityEvent;

/**
 * A check, registered as a Bukkit listener. The handlers below are what Bukkit calls; while the
 * check is enabled in config.yml they pass each event to the hook that a check overrides.
 */
public abstract class CheckBase implements Listener {
    // Flags of the obfuscated branches: they stay at their defaults.
    public static int state;
    public static int mode;
    public static int enabledFlag;
    public static int controlFlag;
    public static boolean enabled;

    protected final ConfigFlags definition;

    public CheckBase(ConfigFlags definition) {
        this.definition = definition;
    }

    /** Adds the check's packet listeners; called once the check is registered. */
    public void registerListeners() {
    }

    public void onMove(PlayerMoveEvent event) {
    }

    public void onChat(AsyncPlayerChatEvent event) {
    }

    public void onCommand(PlayerCommandPreprocessEvent event) {
    }

    public void onSignChange(SignChangeEvent event) {
    }

    public void onVelocity(PlayerVelocityEvent event) {
    }

    public void onQuit(PlayerQuitEvent event) {
    }

    public void onJoin(PlayerJoinEvent event) {
    }

    public void onBlockPlace(BlockPlaceEvent event) {
    }

    public void onDamage(EntityDamageByEntityEvent event) {
    }

    public void onTeleport(PlayerTeleportEvent event) {
    }

    @EventHandler
    public final void handleMove(PlayerMoveEvent event) {
        if (definition.isEnabled()) onMove(event);
    }

    @EventHandler
    public final void handleChat(AsyncPlayerChatEvent event) {
        if (definition.isEnabled()) onChat(event);
    }

    @EventHandler
    public final void handleCommand(PlayerCommandPreprocessEvent event) {
        if (definition.isEnabled()) onCommand(event);
    }

    @EventHandler
    public final void handleSignChange(SignChangeEvent event) {
        if (definition.isEnabled()) onSignChange(event);
    }

    @EventHandler
    public final void handleVelocity(PlayerVelocityEvent event) {
        if (definition.isEnabled()) onVelocity(event);
    }

    @EventHandler
    public final void handleQuit(PlayerQuitEvent event) {
        if (definition.isEnabled()) onQuit(event);
    }

    @EventHandler
    public final void handleJoin(PlayerJoinEvent event) {
        if (definition.isEnabled()) onJoin(event);
    }

    @EventHandler
    public final void handleBlockPlace(BlockPlaceEvent event) {
        if (definition.isEnabled()) onBlockPlace(event);
    }

    @EventHandler
    public final void handleDamage(EntityDamageByEntityEvent event) {
        if (definition.isEnabled()) onDamage(event);
    }

    @EventHandler
    public final void handleTeleport(PlayerTeleportEvent event) {
        if (definition.isEnabled()) onTeleport(event);
    }
}

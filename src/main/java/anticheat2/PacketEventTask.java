package anticheat2;

import java.util.HashMap;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Counts one attack on the entity tracked for the player. The first starts a count that
 * PlayerCleanupTask clears after the configured delay; reaching the configured number of hits
 * before that is a violation.
 */
final class PacketEventTask implements Runnable {
    final PacketListener listener;
    private final PacketEvent event;

    PacketEventTask(PacketListener listener, PacketEvent event) {
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        if (!ConfigFlags.HIT_COUNTER.isEnabled() || event.getPacketType() != PacketType.Play.Client.USE_ENTITY
                || event.getPacket().getEntityUseActions().read(0) != EnumWrappers.EntityUseAction.ATTACK) {
            return;
        }
        Player player = event.getPlayer();
        if (player.hasPermission(ConfigFlags.HIT_COUNTER.permission) || player.isOp()) {
            return;
        }
        TrackedEntity tracked = listener.registry.bots.trackedEntities.get(player);
        if (tracked == null || tracked.entity.getEntityId() != event.getPacket().getIntegers().read(0)) {
            return;
        }
        HashMap<Player, Integer> hitCounts = listener.registry.hitCounts;
        if (!hitCounts.containsKey(player)) {
            hitCounts.put(player, 1);
            Bukkit.getScheduler().runTaskLater(ConfigManager.getPlugin(), new PlayerCleanupTask(this, player),
                    ConfigManager.getConfig().getLong(ConfigFlags.HIT_COUNTER.paths[0]));
            return;
        }
        int hits = hitCounts.get(player) + 1;
        hitCounts.put(player, hits);
        if (hits > ConfigManager.getConfig().getInt(ConfigFlags.HIT_COUNTER.paths[1]) - 1) {
            CheckResult result = ChatRules.check(player, ConfigFlags.HIT_COUNTER);
            AlertSender.send(new Alert(ConfigFlags.HIT_COUNTER, player.getName(), -1, hits + " hits", 1), result.shouldAlert());
            hitCounts.remove(player);
        }
    }
}

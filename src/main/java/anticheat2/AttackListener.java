/*
 * Watches incoming entity-use packets and flags a player who sends two attack packets within one
 * second at the entity the shared LocationManager tracks for them. Cheap filters run first: the
 * plugin must be enabled, the action must be an attack, the player must lack the bypass permission
 * and op, and the entity id must match the tracked entry. The first qualifying hit is stored in
 * the tracker's lastAttack map. The next hit is compared against it and always clears it, so hits
 * are judged in pairs.
 */
package anticheat2;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

final class AttackListener extends PacketAdapter
{
    private LocationManager tracker;
    
    /**
     * The types are handed to PacketAdapter as given, which is why onPacketReceiving still checks
     * for USE_ENTITY itself.
     */
    AttackListener(final LocationManager tracker, final Plugin plugin, final PacketType[] types) {
        super(plugin, types);
        this.tracker = tracker;
    }
    
    public final void onPacketReceiving(final PacketEvent event) {
        if (!ConfigFlags.settings.isEnabled()) {
            return;
        }
        if (event.getPacketType() != PacketType.Play.Client.USE_ENTITY) {
            return;
        }
        final PacketContainer packet = event.getPacket();
        if (!packet.getEntityUseActions().read(0).equals(EnumWrappers.EntityUseAction.ATTACK)) {
            return;
        }
        final Player player = event.getPlayer();
        if (player.hasPermission(ConfigFlags.settings.permission) || player.isOp()) {
            return;
        }
        final int entityId = event.getPacket().getIntegers().read(0);
        if (!this.tracker.trackedEntities.containsKey(player)) {
            return;
        }
        // Only attacks on the entity tracked for this player count
        if (this.tracker.trackedEntities.get(player).entity.getEntityId() != entityId) {
            return;
        }
        final TrackedEntity entry = this.tracker.trackedEntities.get(player);
        final long now = System.currentTimeMillis();
        // Hits that come sooner than the configured delay after the tracked entry's timestamp are
        // dropped before lastAttack is touched.
        if (now - entry.timestamp < ConfigManager.getPlugin().getConfig().getLong(ConfigFlags.settings.paths[0])) {
            return;
        }
        if (!this.tracker.lastAttack.containsKey(player)) {
            this.tracker.lastAttack.put(player, System.currentTimeMillis());
            return;
        }
        final long lastAttack = this.tracker.lastAttack.get(player);
        // A second attack within one second triggers the check
        if (now - lastAttack < 1000L) {
            final CheckResult result = ChatRules.check(player, ConfigFlags.settings);
            if (result.shouldCancel()) {
                this.tracker.cooldown.put(player, 
                                          now + 
                                          ConfigManager.getPlugin().getConfig().getLong(ConfigFlags.settings.paths[1]));
            }
            final Alert alert = new Alert(ConfigFlags.settings, player.getName(), -1, null, 1);
            AlertSender.send(alert, result.shouldAlert());
        }
        // The record is removed whether or not the check fired. For example, hits at 0 ms and 1500
        // ms clear it, so a third hit at 1700 ms only starts a new pair.
        this.tracker.lastAttack.remove(player);
    }
}

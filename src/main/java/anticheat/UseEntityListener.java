/*
 * Watches incoming packets for attacks by a player on the entity that the SpawnContext tracks for
 * that player, and raises a violation when two such hits land less than a second apart. A hit
 * counts only after the enabled check, the attack-action check, the permission and op exemptions,
 * the entity-id match and a minimum age since lastSeenTick. The first counted hit stores its time
 * in manager.lastClicks, and the next one is measured against it. A violation may set
 * manager.expiry and always sends an alert through SessionManager.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

final class UseEntityListener extends PacketAdapter {
    /**
     * Holds the shared state; its tracked, lastClicks and expiry maps are keyed by the player who
     * sent the packet.
     */
    private SpawnContext manager;

    UseEntityListener(SpawnContext manager, Plugin plugin, PacketType[] types) {
        super(plugin, types);
        this.manager = manager;
    }

    public final void onPacketReceiving(PacketEvent packetEvent) {
        boolean flag = Settings2.flag;

        if (!Settings2.settings.isEnabled()) {
            return;
        }

        if (!flag && packetEvent.getPacketType() != PacketType.Play.Client.USE_ENTITY) {
            return;
        }

        PacketContainer packet = packetEvent.getPacket();
        EnumWrappers.EntityUseAction action = packet.getEntityUseActions().read(0);

        if (!action.equals(EnumWrappers.EntityUseAction.ATTACK)) {
            return;
        }

        Player player = packetEvent.getPlayer();
        int idUsed = player.hasPermission(Settings2.settings.permission) ? 1 : 0;

        if (!flag) {
            if (idUsed != 0) return;
            if (player.isOp()) return;
            // Slot 0 of the packet's integers is the id of the entity being hit, and it is
            // compared below with the id of the tracked entity.
            idUsed = packetEvent.getPacket().getIntegers().read(0);
        }

        // the attacked entity has to be the one tracked for this player
        int idOwner = this.manager.tracked.containsKey(player) ? 1 : 0;
        if (!flag) {
            if (idOwner == 0) return;
            LivingEntity entity = this.manager.tracked.get(player).entity;
            idOwner = entity.getEntityId();
        }

        if (idOwner != idUsed) return;

        long lastSeen = this.manager.tracked.get(player).lastSeenTick;
        long currentTime = System.currentTimeMillis();
        long timeSince = currentTime - lastSeen;

        // Hits that come too soon after lastSeenTick are dropped without touching lastClicks,
        // measured in milliseconds against the config value at the path in delays[0].
        if (timeSince < MainPlugin2.getOwningPlugin().getConfig().getLong(Settings2.settings.delays[0])) return;

        if (!flag && !this.manager.lastClicks.containsKey(player)) {
            this.manager.lastClicks.put(player, System.currentTimeMillis());

            return;
        }

        long lastClick = this.manager.lastClicks.get(player);

        if (flag) return;

        long sinceLastClick = currentTime - lastClick;

        // a second hit within one second counts as a violation
        if (sinceLastClick < 1000L) {

            VersionChecker result = ViolationHandler.check(player, Settings2.settings);

            if (result.shouldCancel()) {
                this.manager.expiry.put(player, currentTime + MainPlugin2.getOwningPlugin().getConfig().getLong(Settings2.settings.delays[1]));
            }

            MessageContext alert = new MessageContext(Settings2.settings, player.getName(), -1, null, 1);

            if (result.isCooldown()) {
                SessionManager.notifyWithCooldown(alert, true);
            } else {
                SessionManager.notifyWithCooldown(alert, false);
            }
        }

        // Removing the entry after every second hit pairs the hits up. If the first is stored at
        // 5000 ms, a second at 5600 gives 600 and is flagged, while a second at 6200 gives 1200
        // and is not; either way the next hit starts a new pair.
        this.manager.lastClicks.remove(player);
    }
}

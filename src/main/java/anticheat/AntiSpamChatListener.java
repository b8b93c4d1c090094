/*
 * Rate-limits each player's chat messages and commands. Each event is compared with the time of
 * that player's last accepted message or command, and one that arrives before the configured
 * cooldown has passed is reported to ViolationHandler. The returned result then decides whether
 * the event is cancelled and how SessionManager sends its notification. Chat and commands use
 * separate maps and separate cooldown entries (0 and 1 of cooldownKeys). Players with the CHAT
 * permission are skipped.
 */
package anticheat;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public final class AntiSpamChatListener extends BaseChatListener {

    private HashMap<Player, Long> chatTimes;
    private HashMap<Player, Long> commandTimes;

    public AntiSpamChatListener() {
        super(Settings2.CHAT);
        this.chatTimes = new HashMap<Player, Long>();
        this.commandTimes = new HashMap<Player, Long>();
    }

    @Override
	public final void onChat(AsyncPlayerChatEvent event) {
        if (!Settings2.CHAT.isEnabled()) return;
        Player player;
        if ((player = event.getPlayer()).hasPermission(Settings2.CHAT.permission)) return;

        // A player's first message is only recorded and never checked, because there is no earlier
        // time to compare it with.
        if (!this.chatTimes.containsKey(player)) {
            this.chatTimes.put(player, System.currentTimeMillis());
            return;
        }
        long now = System.currentTimeMillis();
        // The check is a strict comparison. For example, with the last message at 10000, a
        // cooldown of 2000 and now at 11500, 12000 > 11500, so it is a violation; at now = 12000
        // it passes.
        if (this.chatTimes.get(player) + MainPlugin2.getCachedConfig().getLong(Settings2.CHAT.cooldownKeys[0]) > now) {

            final VersionChecker result = ViolationHandler.check(player, Settings2.CHAT);
            if (result.shouldCancel()) event.setCancelled(true);

            final MessageContext message = new MessageContext(Settings2.CHAT, player.getName(), -1, null, 1);
            if (result.shouldAlert())
                SessionManager.notifyWithCooldown(message, true);
            else SessionManager.notifyWithCooldown(message, false);
            // Returning before the put keeps the old timestamp, so a burst of spam is measured
            // from the last accepted message, not the latest attempt.
            return;
        }
        this.chatTimes.put(player, System.currentTimeMillis());
    }

    @Override
    public final void onCommand(PlayerCommandPreprocessEvent event) {
        final boolean active = Settings2.active;
        if (!Settings2.CHAT.isEnabled()) return;
        Player player;
        boolean hasPermission = (player = event.getPlayer()).hasPermission(Settings2.CHAT.permission);

        // While the flag is set, the permission result alone decides whether the time gets recorded
        if (!active) {
            if (hasPermission) return;
            // The variable is reused here: from this point it means the player already has a
            // recorded command time, so a player's first command only gets recorded.
            hasPermission = this.commandTimes.containsKey(player);
        }
        if (!hasPermission) {
            this.commandTimes.put(player, System.currentTimeMillis());
            return;
        }
        long now = System.currentTimeMillis();
        Long lastTime = this.commandTimes.get(player);
        // When the flag is set, only players with the permission reach this line, and they leave
        // without a check, so no command is flagged while the flag is set.
        if (active) return;

        // Uses the same strict comparison as chat, but reads the second cooldown entry.
        if (lastTime + MainPlugin2.getCachedConfig().getLong(Settings2.CHAT.cooldownKeys[1]) > now) {
            final VersionChecker result = ViolationHandler.check(player, Settings2.CHAT);
            if (result.shouldCancel()) event.setCancelled(true);

            final MessageContext message = new MessageContext(Settings2.CHAT, player.getName(), -1, null, 1);
            if (result.shouldAlert()) SessionManager.notifyWithCooldown(message, true);
            else SessionManager.notifyWithCooldown(message, false);
            return;
        }
        this.commandTimes.put(player, System.currentTimeMillis());
    }
}

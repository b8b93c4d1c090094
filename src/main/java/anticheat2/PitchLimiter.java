/*
 * Runs on each player move and only acts when the filter config is enabled and the player has
 * neither its permission nor op. For those players, an out-of-range pitch triggers a ChatRules
 * check with the same config. A violation result snaps the pitch to just inside the limit by
 * teleporting the player. An alert is sent either way.
 */
package anticheat2;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

/*
 * Pulls a player's pitch back to 89 or -89 degrees when it goes beyond 90 or -90 degrees.
 */

public final class PitchLimiter extends CheckBase {

	public PitchLimiter() {
		super(ConfigFlags.filterConfig);
	}
	
	@Override
    public final void onMove(final PlayerMoveEvent event) {
        if (!ConfigFlags.filterConfig.isEnabled()) {
            return;
        }
        // Pitch is read from the event's destination, so the move that brings it is caught.
        final float pitch = event.getTo().getPitch();
        // Exactly 90 or -90 passes; 90.5 becomes 89 and -91 becomes -89.
        if (pitch > 90.0f || pitch < -90.0f) {
            final Player player = event.getPlayer();
            if (!player.hasPermission(ConfigFlags.filterConfig.permission)) {
                if (!player.isOp()) {
                    final Location loc = player.getLocation();
                    final CheckResult res = ChatRules.check(player, ConfigFlags.filterConfig);
                    if (res.shouldCancel()) {
                        if (pitch > 90.0f) {
                            loc.setPitch(89.0f);
                            player.teleport(loc);
                        }
                        else if (pitch < -90.0f) {
                            loc.setPitch(-89.0f);
                            player.teleport(loc);
                        }
                    }
                    // Built even without a violation; cancellation only changes the send flag.
                    final Alert alert = new Alert(ConfigFlags.filterConfig, player.getName(), -1, null, 1);
                    if (res.shouldAlert()) {
                        AlertSender.send(alert, true);
                    }
                    else {
                        AlertSender.send(alert, false);
                    }
                }
            }
        }
    }
}

/*
 * Runnable that measures how far a player's ping lies above a configured value. When the excess is
 * above 40 and the player's address answers a reachability probe, it runs ViolationHandler.check.
 * Any exception ends the run without a result.
 */
package anticheat;

import org.bukkit.entity.Player;

final class PingCheckTask implements Runnable {

    private PingSource source;
    private final Player player;

    PingCheckTask(PingSource source, Player player) {
        this.player = player;
    }

    @Override
    public final void run() {
        boolean debug = Settings2.enabled;

        try {
            // how far the ping lies above the configured value
            int excess =
                PlayerNameFormatter.pingOf(player) - MainPlugin2.getCachedConfig().getInt(key);

            // A ping of 190 against a configured 100 gives an excess of 90, so this is 50, which
            // is also the probe timeout in milliseconds.
            int reachable = excess - 40;
            if (!debug) {
                if (reachable <= 0) return;

                reachable = player
                    .getPlayer()
                    .getAddress()
                    .getAddress()
                    .isReachable(excess - 40) ? 1 : 0;
            }

            if (reachable == 0) return;

            ViolationHandler.check(
                player,
                Settings2.checkType
            );
        } catch (Exception e) {}
    }

    private static final String key = "";
}

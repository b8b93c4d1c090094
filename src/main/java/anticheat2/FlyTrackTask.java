package anticheat2;

import org.bukkit.entity.Player;

/**
 * Runs two seconds after a player started rising. If that rise is still the player's pending one,
 * the player has risen all along: punish, set back to the ground under the start, and alert.
 */
final class FlyTrackTask implements Runnable {
    private final MovementCheck owner;
    private final Player player;
    private final ChatRules pending;

    FlyTrackTask(MovementCheck owner, Player player, ChatRules pending) {
        this.owner = owner;
        this.player = player;
        this.pending = pending;
    }

    @Override
    public void run() {
        if (MovementCheck.getPendingChecks(owner).get(player) != pending) {
            return;
        }
        CheckResult result = ChatRules.check(player, ConfigFlags.bypassFlags);
        if (result.shouldCancel()) {
            player.setFallDistance(player.getFallDistance()
                    + (float) Math.abs(player.getLocation().getY() - pending.target.getY()));
            player.teleport(pending.target);
        }
        MovementCheck.getPendingChecks(owner).remove(player);
        AlertSender.send(new Alert(ConfigFlags.bypassFlags, player.getName(), -1, "rising #" + pending.code, 1),
                result.shouldAlert());
    }
}

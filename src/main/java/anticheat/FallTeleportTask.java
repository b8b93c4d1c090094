/*
 * Runnable that, when run, checks that a player's pending entry in the owner's map still has the
 * count of the handler snapshot it was built with, then asks ViolationHandler.check for a verdict.
 * On a cancel verdict it adds the vertical gap to the player's fall distance and teleports the
 * player back to the snapshot location. The pending entry is then removed and a MessageContext is
 * sent to SessionManager.notifyWithCooldown. With Settings2.enabled set, the map lookups,
 * teleport, removal and notification are skipped.
 */
package anticheat;

import org.bukkit.entity.Player;

final class FallTeleportTask implements Runnable {

    private ViolationContext owner;
    private final Player player;
    /**
     * Captured when the task was created; its count identifies the pending entry and its location
     * is the teleport target.
     */
    private final ViolationHandler snapshot;

    FallTeleportTask(
        ViolationContext owner,
        Player player,
        ViolationHandler handler
    ) {
        this.owner = owner;
        this.player = player;
        this.snapshot = handler;
    }

    @Override
    public final void run() {
        boolean debug = Settings2.enabled;

        // With debug on, state stays a 1 or 0 presence flag compared straight to snapshot.count;
        // otherwise it becomes the live count, so a snapshot count of 3 against a pending count of
        // 4 returns.
        int state = owner.pending.containsKey(player) ? 1 : 0;
        if (!debug) {
            if (state == 0) return;
            state = owner.pending.get(player).count;
        }
        // only act while the pending entry is still the one this task was scheduled for
        if (state != snapshot.count) return;

        VersionChecker result = ViolationHandler.check(
            player,
            Settings2.checkType
        );

        if (!debug) {
            if (result.shouldCancel()) {
                // Read before the removal below; a player at y 60 with a pending entry at y 64
                // gains 4 fall distance.
                float yDiff = (float) Math.abs(
                    player.getLocation().getY() -
                        owner.pending.get(player).location.getY()
                );
                player.setFallDistance(
                    player.getFallDistance() + yDiff
                );
                player.teleport(snapshot.location);
            }

            // Removed whatever the verdict, so a later task for this player finds no key and
            // returns early.
            owner.pending.remove(player);
        }

        MessageContext message = new MessageContext(
            Settings2.checkType,
            player.getName(),
            -1,
            prefix + snapshot.count + "",
            1
        );

        if (!debug) {
            boolean noLog = result.shouldAlert();
            SessionManager.notifyWithCooldown(message, noLog);
        }
    }

    private static final String prefix = "";
}

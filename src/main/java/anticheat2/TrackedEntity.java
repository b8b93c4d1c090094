package anticheat2;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * The entity a player fights, tracked since timestamp, and the fake entities shown to that player
 * around it: four fake players (A to D) and two fake mobs (E and F, fake players where the version
 * has no fake mob).
 */
final class TrackedEntity {
    final Player player;
    final LivingEntity entity;
    final long timestamp = System.currentTimeMillis();
    EntityView pointA, pointB, pointC, pointD, pointE, pointF;

    TrackedEntity(Player player, LivingEntity entity) {
        this.player = player;
        this.entity = entity;
    }
}

/*
 * Mutable holder pairing a living entity with a player, a last-seen tick and six CombatEntry timer
 * slots that callers set directly through public fields.
 */
package anticheat;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class TrackedEntity {
   public LivingEntity entity;
   public Player player;
   public long lastSeenTick;
   private SpawnContext spawnContext;
   public CombatEntry primaryTimer;
   public CombatEntry secondaryTimer;
   public CombatEntry tertiaryTimer;
   public CombatEntry quaternaryTimer;
   public CombatEntry quinaryTimer;
   public CombatEntry senaryTimer;

   public TrackedEntity(SpawnContext spawnContext) {
   }

   public TrackedEntity() {
   }
}

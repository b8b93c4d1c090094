/*
 * A plain mutable holder grouping a living entity, a player, six Npc slots and a long stamp, with
 * no behavior of its own.
 */
package app.notify;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class TrackedEntity {

    private TrackerOwner owner;
    public LivingEntity entity;
    public Player player;
    public Npc npc1;
    public Npc npc2;
    public Npc npc3;
    public Npc npc4;
    public Npc npc5;
    public Npc npc6;
    public long stamp;

    public TrackedEntity(TrackerOwner owner) {
    }

    public TrackedEntity() {
        
    }
}

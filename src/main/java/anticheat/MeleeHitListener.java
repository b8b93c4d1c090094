/*
 * When a player who is not burning takes direct melee damage from an entity, schedules a
 * TeleportTask four ticks later with the player's location at the moment of the hit.
 */
package anticheat;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;

public final class MeleeHitListener extends BaseChatListener
{
	public MeleeHitListener()
	{
		super(Settings2.settings);
	}

	@Override
	public void onEntityDamage(EntityDamageByEntityEvent event)
	{
		if (!(event.getEntity() instanceof Player))
		{
			return;
		}
		
		if (event.getCause() != DamageCause.ENTITY_ATTACK)
		{
			return;
		}
		
		final Player player = (Player) event.getEntity();
		
		if (player.getFireTicks() > 0)
		{
			return;
		}
		
		final Location initialLocation = player.getLocation();
		
		// At the normal 20 ticks per second the delay of 4 is 0.2 seconds; the task runs on the
		// main server thread.
		Bukkit.getScheduler().runTaskLater(MainPlugin2.getOwningPlugin(), new TeleportTask(this, player, initialLocation), 4L);
	}
}

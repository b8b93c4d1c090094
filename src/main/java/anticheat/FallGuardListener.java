/*
 * Checks each move of a grounded, untracked player who lacks the bypass permission and has a
 * PlayerStates entry with a stored y of at least 3. When ViolationHandler says to cancel, the
 * player is moved to a point lowered through the air beneath them and given a fall distance; a
 * notification follows either way.
 */
package anticheat;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerMoveEvent;

public final class FallGuardListener extends BaseChatListener
{
	public FallGuardListener()
	{
		super(Settings2.settings);
	}

	@Override
	public void onPlayerMove(PlayerMoveEvent event)
	{
		if (!Settings2.settings.isEnabled())
		{
			return;
		}

		Player player;
		
		if ((player = event.getPlayer()).hasPermission(Settings2.settings.permission))
		{
			return;
		}
		
		if (!PlayerStates.states.containsKey(player))
		{
			return;
		}
		
		Coordinates coordinates = (Coordinates) PlayerStates.states.get(player);
		
		// The negated comparison also returns when y is NaN.
		if (!(coordinates.y >= 3.0D))
		{
			return;
		}
		
		boolean onGround = player.isOnGround();
		boolean tracked = PlayerStates.isTracked(player);
		
		if (!onGround)
		{
			return;
		}
		
		if (!tracked)
		{
			VersionChecker result = ViolationHandler.check(player, Settings2.settings);
			
			if (result.shouldCancel())
			{
				Location initialLocation = player.getLocation();
				
				// Lower the reset point in small steps while there is air below it
				for (int i = 0; i < 100; i++)
				{
					if (initialLocation.getBlock().getRelative(BlockFace.DOWN).getType() == Material.AIR)
					{
						initialLocation.setY(initialLocation.getY() - 0.05D);
					}
				}
				
				Location currentLocation = player.getLocation();
				
				float fallDistanceDiff = (float) Math.abs(currentLocation.getY() - initialLocation.getY());
				// Example: a point lowered by 1.0 block with a stored y of 3.5 gives a fall
				// distance of 4.5.
				float fallDistance = fallDistanceDiff + (float) coordinates.y;
				
				player.teleport(initialLocation);
				player.setFallDistance(fallDistance);
			}
			
			SessionManager.notifyWithCooldown(new MessageContext(Settings2.settings, player.getName(), -1, null, 1), result.shouldAlert());
		}
	}
}

/*
 * Sends chat text prefixed by ChatColors.prefix, either to every online player or to a single
 * player, and only while the enabled switch is on.
 */
package anticheat2;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class Broadcaster
{
	public static boolean enabled;

	static 
	{
		Broadcaster.enabled = true;
	}

	private static void broadcast( String message )
	{
		int disconnect = ConfigFlags.disconnect;

		// Server-wide output also requires ConfigFlags.disconnect to be zero.
		if ( disconnect == 0 && Broadcaster.enabled )
		{
			Bukkit.getServer().broadcastMessage( ChatColors.prefix + message);
		}
	}

	private static void sendMessage( Player player, String message )
	{
		if ( Broadcaster.enabled )
		{	
			player.sendMessage( ChatColors.prefix + message );
		}	
	}	
}

/*
 * Compares a player's current location with a location captured at construction and broadcasts a
 * fixed message when the player is still almost on that spot. The static initializer decodes the
 * message by two XOR passes with separate seven-value keys.
 */
package anticheat2;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

final class ProximityMessageTask implements Runnable
{
	private Player player;
	private Location location;
	private NpcLocator session;
	private static final String proximityMessage;

	ProximityMessageTask( NpcLocator session, Player player, Location location )
	{
		this.player = player;
		this.location = location;
	}

	@Override
	public final void run()
	{
		int disconnect = ConfigFlags.disconnect;
		// While ConfigFlags.disconnect is zero, a burning player is skipped.
		if ( disconnect == 0 && this.player.getFireTicks() > 0 )
		{
			return;
		}
		final Location location = this.player.getLocation();
		// Bukkit's Location.distance throws if the two locations are in different worlds.
		final double distance = this.location.distance( location );
		final double heightDifference = Math.abs(this.location.getY() - location.getY());
		// Both limits must hold: a shift of 0.5 blocks with a 0.3 height change triggers the
		// broadcast, while 0.9 blocks or a 0.5 height change does not. A non-zero disconnect flag
		// never broadcasts.
		if ( disconnect == 0 && ( distance < 0.8 && heightDifference < 0.4 ) )
		{
			Bukkit.broadcastMessage(proximityMessage);
		}
	}

	static
	{
		// the message is stored XOR-encoded twice, each pass with its own seven-value key
		final int[] firstKey = { 89, 88, 52, 110, 124, 84, 81 };
		final int[] secondKey = { 43, 115, 105, 110, 73, 18, 74 };
		final char[] firstPass = "".toCharArray();
		for ( int index = 0; index < firstPass.length; index++ )
		{
			// Each character is XORed with the key value at its index modulo 7, and the second
			// pass then repeats this with the other key.
			firstPass[index] = ( char )(firstPass[index] ^ firstKey[index % 7]);
		}
		final char[] secondPass = new String(firstPass).intern().toCharArray();
		for ( int index = 0; index < secondPass.length; index++ )
		{
			secondPass[index] = ( char )(secondPass[index] ^ secondKey[index % 7]);
		}
		proximityMessage = new String(secondPass).intern();
	}
}

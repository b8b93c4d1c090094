/*
 * Kicks the player of a captured packet event, using a message that the static initializer builds
 * once by two XOR passes with separate seven-value keys.
 */
package anticheat2;

import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;

final class KickPlayerTask implements Runnable
{
	private NpcSession session;
	private final PacketEvent event;
	private static final String kickMessage;

	KickPlayerTask( NpcSession session, PacketEvent packetEvent )
	{
		this.event = packetEvent;
	}

	@Override
	public final void run()
	{
		int disconnect = ConfigFlags.disconnect;

		// When ConfigFlags.disconnect is zero, a player who is already offline is left alone; any
		// other value kicks without that check.
		if ( disconnect == 0 )
		{
			if ( !this.event.getPlayer().isOnline() )
			{
				return;
			}

			this.event.getPlayer().kickPlayer( KickPlayerTask.kickMessage );
		}
		else
		{
			this.event.getPlayer().kickPlayer( KickPlayerTask.kickMessage );
		}
	}

	static
	{
		// the message is stored XOR-encoded twice, each pass with its own seven-value key
		final int[] firstKey = { 124, 19, 54, 35, 8, 127, 111 };
		final int[] secondKey = { 56, 65, 90, 97, 124, 77, 78 };
		final char[] firstPass = "".toCharArray();
		// Each character is XORed with the key value at its index modulo 7, so the key repeats
		// over longer text.
		for ( int index = 0; index < firstPass.length; index++ )
		{
			firstPass[index] = ( char )(firstPass[index] ^ firstKey[index % 7]);
		}
		final char[] secondPass = new String(firstPass).intern().toCharArray();
		for ( int index = 0; index < secondPass.length; index++ )
		{
			// The second pass runs over the output of the first, with the other key.
			secondPass[index] = ( char )(secondPass[index] ^ secondKey[index % 7]);
		}
		kickMessage = new String(secondPass).intern();
	}
}

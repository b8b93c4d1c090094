/*
 * Runs the packet check on incoming packets, limited per player to once a second. Each accepted
 * packet is checked through AccessChecker, and a staff notice goes out through SessionManager. The
 * packet is cancelled when the result's second flag is set. The guard supplies the session filter
 * and the per-player cooldown map.
 */
package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

final class ChatPacketListener extends PacketAdapter {
	private ChatGuard guard;
	private static final String key;

	static {
		// The key is built once at class load by XORing each char with a seven-value mask that
		// cycles by position.
		char[] chars = "".toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 60;
					break;
				case 1:
					mask = 127;
					break;
				case 2:
					mask = 60;
					break;
				case 3:
					mask = 67;
					break;
				case 4:
					mask = 87;
					break;
				case 5:
					mask = 61;
					break;
				default:
					mask = 54;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		} while (i < chars.length);
		key = new String(chars).intern();
	}
	
	ChatPacketListener(ChatGuard guard, Plugin plugin, PacketType[] types) {
		super(plugin, types);
		this.guard = guard;
	}

	public final void onPacketReceiving(PacketEvent event) {
		// The method returns early if the check has no permission set or is disabled. It also
		// returns early if the packet has no player or the guard's filter matches it.
		if (Settings2.PACKET_CHECK.permission == null) {
			return;
		} else if (!Settings2.PACKET_CHECK.isEnabled()) {
			return;
		} else {
			Player player = event.getPlayer();
			if (player == null) {
				return;
			} else if (this.guard.filter.hasSession(event)) {
				return;
			} else if (!this.guard.cooldowns.containsKey(player)) {
				this.guard.cooldowns.put(player, System.currentTimeMillis() + 1000L);
			} else {
				if (this.guard.cooldowns.get(player) > System.currentTimeMillis()) {
					return;
				}
				this.guard.cooldowns.put(player, System.currentTimeMillis() + 1000L);
			}
			CheckResult result = AccessChecker.check(player, Settings2.PACKET_CHECK);
			// The first flag is passed to the notification, and the second flag cancels the
			// packet.
			SessionManager.notifyWithCooldown(new MessageContext(Settings2.PACKET_CHECK, player.getName(), -1, key, 1), result.getFlagA());
			if (result.getFlagB()) {
				event.setCancelled(true);
			}
		}
	}
}

/*
 * Runnable that drops one player from the hiddenPlayers and removedPlayers maps, which it reads
 * directly from the NpcManager passed to the constructor.
 */
package anticheat;

import org.bukkit.entity.Player;

final class PlayerRemovalTask2 implements Runnable {
	private NpcManager manager;

	private final Player player;

	PlayerRemovalTask2(final NpcManager manager, Player player) {
		this.manager = manager;
		this.player = player;
	}

	@Override
	public final void run() {
		boolean flag = Settings2.enabled;
		boolean contained = this.manager.hiddenPlayers.containsKey(this.player);
		// With Settings2.enabled false, the player leaves hiddenPlayers and the removedPlayers
		// check replaces contained; with it true, contained keeps the hiddenPlayers result and
		// decides whether removedPlayers is touched.
		if(!flag) {
			if(contained) {
				this.manager.hiddenPlayers.remove(this.player);
			}
			contained = this.manager.removedPlayers.containsKey(this.player);
		}
		
		if(!contained) return;
		this.manager.removedPlayers.remove(this.player);
	}
}

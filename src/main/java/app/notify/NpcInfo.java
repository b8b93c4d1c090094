package app.notify;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * A class representing various Npc attributes
 *
 */
public final class NpcInfo {
	Player player;
	String name;
	Location location;
	boolean invisible;
	
	/**
	 * Constructs an NPC with attributes specified in this call
	 * @param player - Player to use as Npc
	 * @param name - Name of Npc
	 * @param location - Location of the Npc
	 * @param invisible - Invisibility state of the Npc
	 */
	public NpcInfo(Player player, String name, Location location, boolean invisible) {
		this.player = player;
		this.name = name;
		this.location = location;
		this.invisible = invisible;
	}
	
	public final Player getPlayer() {
		return player;
	}
	public final String getName() {
		return name;
	}
	public final Location getLocation() {
		return location;
	}
	public final boolean isInvisible() {
		return invisible;
	}
}

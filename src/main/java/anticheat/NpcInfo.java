/*
 * A plain holder for the source player, display name, location and visibility of a fake player.
 */
package anticheat;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class NpcInfo {

	/**
	 * The fields are package-private and mutable, but FakePlayerEntity builds a new NpcInfo
	 * instead of changing an existing one.
	 */
	Player player;
	String name;
	Location location;
	boolean invisible;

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

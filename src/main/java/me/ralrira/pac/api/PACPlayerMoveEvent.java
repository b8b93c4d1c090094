/*
 * Defines a cancellable player event that carries the from and to locations of a move. Listeners
 * may read both locations and replace them through the setters. Both constructors also change
 * static flags shared with CheckBase and ConfigFlags, so creating an instance has global side
 * effects.
 */
package me.ralrira.pac.api;

import anticheat2.CheckBase;
import anticheat2.ConfigFlags;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PACPlayerMoveEvent extends PlayerEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private boolean cancelled = false;
	private Location from;
	private Location to;
	public static boolean toggle = false;

	public PACPlayerMoveEvent(Player player, Location from, Location to) {
		super(player);
		this.from = from;
		this.to = to;
		// Flips the static toggle only while CheckBase.enabled is set; otherwise the toggle keeps
		// its value.
		toggle = CheckBase.enabled ? !toggle : toggle;
	}
	
	public PACPlayerMoveEvent(Player player, Location from, Location to, boolean flag) {
		super(player);
		boolean inventoryToggle = PACInventoryOpenEvent.toggle;
		boolean moveToggle = toggle;
		this.from = from;
		this.to = to;
		// If the inventory toggle is set, enabled takes the move toggle and the active flag flips;
		// otherwise, a set move toggle flips enabled.
		if (inventoryToggle) {
			CheckBase.enabled = moveToggle;
			ConfigFlags.active = !ConfigFlags.active;
		} else if (moveToggle) {
			CheckBase.enabled = !CheckBase.enabled;
		}
	}

	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}

	@Override
	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
	
	public Location getFrom() {
		return this.from;
	}
	
	public void setFrom(Location from) {
		this.from = from;
	}
	
	public Location getTo() {
		return this.to;
	}
	
	/**
	 * Listeners can redirect the move by replacing the destination here.
	 */
	public void setTo(Location to) {
		this.to = to;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

}

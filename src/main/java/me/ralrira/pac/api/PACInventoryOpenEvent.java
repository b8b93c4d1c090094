/*
 * Defines a cancellable player event. A single static handler list is returned both by getHandlers
 * and by getHandlerList, which Bukkit's event system needs in order to register listeners for each
 * event class.
 */
package me.ralrira.pac.api;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PACInventoryOpenEvent extends PlayerEvent implements Cancellable {
	private static final HandlerList handlers = new HandlerList();
	private boolean cancelled;
	/**
	 * A static flag shared by all instances; PACAPI and PACPlayerMoveEvent read and flip it.
	 */
	public static boolean toggle = false;
	
	public PACInventoryOpenEvent(Player player) {
		super(player);
	}
	
	@Override
	public boolean isCancelled() {
		return this.cancelled;
	}
	
	@Override
	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}
	
	public static HandlerList getHandlerList() {
		return handlers;
	}
	
}

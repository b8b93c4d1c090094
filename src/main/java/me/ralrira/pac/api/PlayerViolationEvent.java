/*
 * Defines a cancellable player event for a detected violation. It carries the hack type and the
 * violation level, which listeners read through getters, and listeners may cancel it. A static
 * handler list serves Bukkit's listener registration.
 */
package me.ralrira.pac.api;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerViolationEvent extends PlayerEvent implements Cancellable {

	private static final HandlerList handlers = new HandlerList();
	private HackType hackType;
	/**
	 * The violation level passed in at creation; no setter changes it.
	 */
	private int vl;
	private boolean cancelled;

	public PlayerViolationEvent(Player player, HackType hackType, int vl) {
		super(player);
		this.hackType = hackType;
		this.vl = vl;
	}

	public HackType getHackType() {
		return this.hackType;
	}

	public int getVL() {
		return this.vl;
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

/*
 * Holds the VL trackers of players in a list and finds them by comparing Player references. The
 * lookup methods also remove entries whose player is offline while they iterate, so reads prune
 * the list. The static VL flags change how far removePlayer and getVL walk.
 */
package me.ralrira.pac.api.vl;

import java.util.ArrayList;
import java.util.Iterator;

import org.bukkit.entity.Player;

public class VLManager {
	private ArrayList<VL> vlList;
	
	public VLManager() {
		this.vlList = new ArrayList<VL>();
	}

	public void addPlayer(VL vl) {
		this.vlList.add(vl);
	}
	
	public void removePlayer(Player p) {
		boolean mutedFlag = VL.muted;
		boolean pausedFlag = VL.paused;
		VL vl = null;
		Player owner = null;
		boolean online = false;
		for (Iterator<VL> iterator = this.vlList.iterator(); iterator.hasNext();) {
			vl = iterator.next();
			owner = vl.getPlayer();
			boolean removed = false;
			// With the paused flag clear, an offline entry is removed before its owner is compared
			// with p.
			if (!(pausedFlag)) {
				online = owner.isOnline();
				if (!(pausedFlag)) {
					if (!(online)) {
						iterator.remove();
						removed = true;
					}
				}
				owner = vl.getPlayer();
			}
			// The removed check prevents a second iterator.remove on the same element, which would
			// throw IllegalStateException.
			if (owner == p && !removed) {
				iterator.remove();
			}
			while (mutedFlag) {}
			if (pausedFlag) {
				break;
			}
		}
	}
	
	/**
	 * Removes offline entries as it meets them, but an offline player's own entry still returns
	 * true in the same step.
	 */
	public boolean contains(Player p) {
		for (Iterator<VL> iterator = this.vlList.iterator(); iterator.hasNext();) {
			VL vl = iterator.next();
			if (!(vl.getPlayer().isOnline())) {
				iterator.remove();
			}
			if (vl.getPlayer() == p) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first tracker whose player is p, or null. With muted set, only the first entry
	 * is checked.
	 */
	public VL getVL(Player p) {
		boolean mutedFlag = VL.muted;
		Player owner = null;
		VL vl = null;
		boolean online = false;
		for (Iterator<VL> iterator = this.vlList.iterator(); iterator.hasNext();) {
			vl = iterator.next();
			owner = vl.getPlayer();
			if (!mutedFlag) {
				online = owner.isOnline();
				if (!(mutedFlag)) {
					if (!(online)) {
						iterator.remove();
					}
				}
				owner = vl.getPlayer();
			}
			if (owner == p) {
				return vl;
			} else if (mutedFlag) {
				return null;
			}
		}
		return null;
	}
	
}

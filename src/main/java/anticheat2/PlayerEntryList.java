/*
 * Keeps a list of VL entries, each tied to a player. Its lookups prune entries whose player is
 * offline as they scan.
 */
package anticheat2;

import java.util.ArrayList;
import java.util.Iterator;

import me.ralrira.pac.api.vl.VL;

import org.bukkit.entity.Player;

public final class PlayerEntryList
{
	private ArrayList<VL> entries;
	
	public PlayerEntryList()
	{
		entries = new ArrayList<VL>();
	}
	
	public final void addEntry(VL entry)
	{
		entries.add(entry);
	}
	
	// Drops entries of offline players and the entry of the given player.
	private void removePlayer(Player player)
	{
		Iterator<VL> iter = entries.iterator();
		while (iter.hasNext())
		{
			VL entry = iter.next();
			
			if (!entry.getPlayer().isOnline())
				iter.remove();
			else if (entry.getPlayer() == player)
				iter.remove();
		}
	}
	
	/**
	 * Matches players by reference. The check runs after pruning, so an offline matching entry is
	 * removed and still counts as found.
	 */
	private boolean containsPlayer(Player player)
	{
		Iterator<VL> iter = entries.iterator();
		while (iter.hasNext())
		{
			VL entry = iter.next();
			
			if (!entry.getPlayer().isOnline())
				iter.remove();
			
			if (entry.getPlayer() == player)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the first entry matching by reference, or null. A scan stops at the first match, so
	 * offline entries after it are not pruned.
	 */
	public final VL findEntry(Player player)
	{
		Iterator<VL> iter = entries.iterator();
		while (iter.hasNext())
		{
			VL entry = iter.next();
			
			if (!entry.getPlayer().isOnline())
				iter.remove();
			
			if (entry.getPlayer() == player)
				return entry;
		}
		return null;
	}
}

/*
 * Defines a living entity that exists only on one viewing player's client: spawning it from an
 * EntityInfo or NpcInfo, moving it, removing it and switching it invisible, plus queries that take
 * a player or a ProtocolLib packet or event.
 */
package anticheat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public abstract interface CombatEntry
{
	public abstract int getEntityId();
	
	public abstract String getName();
	
	public abstract UUID getUniqueId();
	
	/**
	 * In FakeEntityImpl, spawn records the viewer and info that despawn, teleport and getEntityId
	 * later read, so it must be called before them.
	 */
	public abstract void spawn(Player viewer, EntityInfo entityInfo);
	
	public abstract void despawn();
	
	public abstract Player getViewer();
	
	public abstract void setInvisible(boolean invisible);
	
	public abstract void setInvisibleAs(boolean invisible, Player viewer);
	
	public abstract boolean isInvisible();
	
	public abstract boolean isGliding(Player player);
	
	public abstract void teleport(Location location);
	
	public abstract void spawnAs(Player viewer, NpcInfo info);
	
	public abstract boolean canEditSign(PacketEvent packetEvent);
	
	public abstract int getSneakCode(PacketContainer packet);
}

/*
 * Shows one viewer a fake player entity on a v1_8_R2 server by building an EntityPlayer and
 * sending its packets straight to that viewer's connection, so the entity exists only on that
 * client. initialize copies the source player's health, held item and UUID onto a profile carrying
 * info.name, then sends the ADD_PLAYER info and named-entity spawn packets. setLocation sends
 * teleports, despawn sends a destroy, and setInvisibleAs rebuilds through despawn then initialize.
 * initialize must run first, because setLocation and despawn read the npcEntity and viewer it
 * stores.
 */
package app.notify;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_8_R2.EntityPlayer;
import net.minecraft.server.v1_8_R2.Item;
import net.minecraft.server.v1_8_R2.ItemStack;
import net.minecraft.server.v1_8_R2.MinecraftServer;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R2.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R2.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R2.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R2.PacketPlayOutPlayerInfo.EnumPlayerInfoAction;
import net.minecraft.server.v1_8_R2.PlayerInteractManager;
import net.minecraft.server.v1_8_R2.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R2.CraftServer;
import org.bukkit.craftbukkit.v1_8_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R2.entity.CraftPlayer;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;

public final class NpcR2 implements NpcHandler {
	/**
	 * Holds the source player's name, not the name shown on the NPC's profile.
	 */
	private String name;
	private boolean invisible;
	private int entityId;
	/**
	 * Copied from the source player, so the NPC's profile shares that player's UUID.
	 */
	private UUID uniqueId;
	private NpcInfo info;
	/**
	 * The only player whose connection receives this NPC's packets, and what getPlayer returns.
	 */
	private Player viewer;
	private EntityPlayer npcEntity;
	
	public NpcR2() {}
	
	/* (non-Javadoc)
	 * @see app.notify.NpcHandler#initialize(org.bukkit.entity.Player, app.notify.NpcInfo)
	 */
	@Override
	public final void initialize(Player viewer, NpcInfo info) {
		this.info = info;
		this.viewer = viewer;
		int mode = Flags.mode;
		this.name = info.player.getName();
		this.invisible = info.invisible;
        this.uniqueId = info.player.getUniqueId();
    
        MinecraftServer server = ((CraftServer) Bukkit.getServer()).getServer();
        // The entity is always built in the first loaded world, whatever world info.location
        // names.
        WorldServer world = ((CraftWorld) Bukkit.getServer().getWorlds().get(0)).getHandle();
        
        GameProfile profile = new GameProfile(uniqueId, info.name);
        EntityPlayer player = new EntityPlayer(server, world, profile, new PlayerInteractManager(world));
                
        player.setLocation(info.location.getX(), info.location.getY(), info.location.getZ(), info.location.getYaw(), info.location.getPitch());
        player.setInvisible(info.invisible);
        player.setHealth((float) ((Damageable) info.player).getHealth());
                
        EntityPlayer receiver = player;
        if (mode == 0) {
	        if (!player.isInvisible()) {
	        	// the NPC holds the item the copied player holds
	        	player.inventory.items[0] = new ItemStack(Item.getById(info.player.getItemInHand().getTypeId()));
	        }
        	npcEntity = player;
        	invisible = info.invisible;
	        entityId = player.getId();
	        
	        // The info packet goes out before the spawn packet, which refers to this profile.
	        PacketPlayOutPlayerInfo packet3 = new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[] { player });
	        ((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(packet3);
	        
	        receiver = ((CraftPlayer) viewer).getHandle();
        }
        receiver.playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(player));
	}
	
	/* (non-Javadoc)
	 * @see app.notify.NpcHandler#setInvisibleAs(boolean, org.bukkit.entity.Player)
	 */
	@Override
	public final void setInvisibleAs(boolean invisible, Player viewer) {
		int mode = Flags.mode;
		// With Flags.mode at 0, asking for the state the NPC already has does nothing.
		if (mode != 0 || this.invisible != invisible) {
			despawn();
			// Rebuilds for the stored viewer. A non-null viewer argument only replaces the source
			// player whose health, item, name and UUID are copied, while info's name and location
			// are kept.
			initialize(this.viewer, (viewer != null) ? new NpcInfo(viewer, info.name, info.location, invisible) : new NpcInfo(info.player, info.name, info.location, invisible));
		}
	}
    
    /* (non-Javadoc)
     * @see app.notify.NpcHandler#setLocation(org.bukkit.Location)
     */
    @Override
    public final void setLocation(Location loc) {
    	// The server-side entity is moved first, so the teleport packet built from it carries the
    	// new position and rotation.
    	npcEntity.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());
    	PacketPlayOutEntityTeleport pag = new PacketPlayOutEntityTeleport(npcEntity);
    	((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(pag);
    }

	/* (non-Javadoc)
	 * @see app.notify.NpcHandler#despawn()
	 */
	@Override
	public final void despawn() {
		// Destroys the entity by id on the viewer's client only; the entity object stays in
		// npcEntity until initialize replaces it.
		PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(new int[] { npcEntity.getId() });
		((CraftPlayer) viewer).getHandle().playerConnection.sendPacket(destroy);
	}
	
	/* (non-Javadoc)
	 * @see app.notify.NpcHandler#getPlayer()
	 */
	@Override
	public final Player getPlayer() {
		return viewer;
	}
    
	/* (non-Javadoc)
	 * @see app.notify.NpcHandler#isInvisible()
	 */
	@Override
	public final boolean isInvisible() {
		return invisible;
	}
	
	/* (non-Javadoc)
	 * @see app.notify.NpcHandler#getEntityId()
	 */
	@Override
	public final int getEntityId() {
		return entityId;
	}
	
	/* (non-Javadoc)
	 * @see app.notify.NpcHandler#getUniqueId()
	 */
	@Override
	public final UUID getUniqueId() {
		return uniqueId;
	}
	
	/* (non-Javadoc)
	 * @see app.notify.NpcHandler#getName()
	 */
	@Override
	public final String getName() {
		return name;
	}

}

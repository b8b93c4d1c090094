/*
 * Shows one viewing player a fake player entity that copies another player's identity, position
 * and health, and also the held item when the copy is visible. initialize builds a server-side
 * EntityPlayer from an NpcInfo and sends a spawn packet. setLocation moves the entity with a
 * teleport packet and despawn removes it with a destroy packet, and both send only to the stored
 * viewer's connection. setInvisibleAs despawns the entity and runs initialize again. setLocation
 * and despawn read fields that initialize stores, so initialize must run first.
 */
package app.notify;

import java.util.UUID;

import net.minecraft.server.v1_7_R3.EntityPlayer;
import net.minecraft.server.v1_7_R3.Item;
import net.minecraft.server.v1_7_R3.ItemStack;
import net.minecraft.server.v1_7_R3.MinecraftServer;
import net.minecraft.server.v1_7_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R3.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_7_R3.PlayerInteractManager;
import net.minecraft.server.v1_7_R3.WorldServer;
import net.minecraft.util.com.mojang.authlib.GameProfile;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R3.CraftServer;
import org.bukkit.craftbukkit.v1_7_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R3.entity.CraftPlayer;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;

public final class FakePlayerDisguise implements Npc
{
    /**
     * Always builds the entity in the server's first world, at index 0, so only the coordinates
     * and angles come from npcInfo.location. The profile pairs the copied player's UUID with
     * npcInfo.name, while getName returns the copied player's own name.
     */
    @Override
    public final void initialize(Player player, NpcInfo npcInfo)
    {
        this.info = npcInfo;
        this.player = player;
        this.name = npcInfo.player.getName();
        this.invisible = npcInfo.invisible;
        this.uniqueId = npcInfo.player.getUniqueId();

        int mode = Config.mode;

        MinecraftServer server = ((CraftServer)Bukkit.getServer()).getServer();
        WorldServer world = ((CraftWorld)Bukkit.getServer().getWorlds().get((int) 0)).getHandle();
        EntityPlayer npc = new EntityPlayer(
            server, 
            world, 
            new GameProfile(this.uniqueId, npcInfo.name), 
            new PlayerInteractManager(world));
            
        npc.setLocation(
            npcInfo.location.getX(), 
            npcInfo.location.getY(), 
            npcInfo.location.getZ(), 
            npcInfo.location.getYaw(), 
            npcInfo.location.getPitch());
            
        npc.setInvisible(npcInfo.invisible);
        npc.setHealth(((float)((Damageable) npcInfo.player).getHealth()));

        EntityPlayer receiver = npc;
      
        // The npc, visibility and entity id fields are stored, and the viewer becomes the packet
        // target, only when Config.mode is 0.
        if (mode == 0)
        {
            // An invisible copy gets no held item. A visible copy gets the copied player's held
            // item type in inventory slot 0.
            if (!npc.isInvisible())
            {
                npc
                    .inventory.items[0] = 
                        new ItemStack(
                            Item.
                                d(npcInfo.player
                                    .getItemInHand()
                                    .getTypeId()));
            }

            this.npc = npc;
            this.invisible = npcInfo.invisible;
            this.entityId = npc.getId();
            receiver = ((CraftPlayer) player).getHandle();
        }
        
        receiver
            .playerConnection
                .sendPacket(new PacketPlayOutNamedEntitySpawn(npc));
    }
    
    /**
     * In mode 0, a call that matches the current visibility returns with no packets sent. A
     * non-null player replaces the copied identity, and null keeps the identity in info. The name,
     * location and viewer are kept in both cases.
     */
    @Override
    public final void setInvisibleAs(boolean invisible, Player player)
    {
        if (Config.mode == 0)
        {
            if (this.invisible == invisible)
            {
                return;
            }
        }
        this.despawn();
        NpcInfo npcInfo = player != null ? new NpcInfo(player, this.info.name, this.info.location, invisible) : new NpcInfo(this.info.player, this.info.name, this.info.location, invisible);
        this.initialize(this.player, npcInfo);
    }

    @Override
    public final void setLocation(Location location)
    {
        // The position is set on the entity first because the teleport packet is built from the
        // entity's current coordinates.
        this.npc.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport(this.npc);
        CraftPlayer craftPlayer = (CraftPlayer) this.player;
        
        craftPlayer
            .getHandle()
                .playerConnection
                    .sendPacket(packet);
    }

    @Override
    public final void despawn()
    {
        // Hides the entity only on the viewer's client and leaves the stored fields as they were,
        // and setInvisibleAs reads those fields afterward.
        PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[]{this.npc.getId()});
        CraftPlayer craftPlayer = (CraftPlayer) this.player;
        
        craftPlayer
            .getHandle()
                .playerConnection
                    .sendPacket(packet);
    }

    @Override
    public final Player getPlayer()
    {
        return this.player;
    }

    @Override
    public final boolean isInvisible()
    {
        return this.invisible;
    }

    @Override
    public final int getEntityId()
    {
        return this.entityId;
    }

    @Override
    public final UUID getUniqueId()
    {
        return this.uniqueId;
    }

    @Override
    public final String getName()
    {
        return this.name;
    }

    /**
     * Kept so that setInvisibleAs can rebuild the entity with the same name and location.
     */
    private NpcInfo info;

    private Player player;

    private EntityPlayer npc;

    private String name;

    private UUID uniqueId;

    private boolean invisible;

    /**
     * Assigned only in the mode 0 branch of initialize.
     */
    private int entityId;
}

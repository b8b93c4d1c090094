/*
 * Shows one viewer a fake player entity that copies another player's UUID, health, position and
 * invisibility, using packets sent only to that viewer's connection. spawn builds the server-side
 * entity and sends the spawn packet, setTarget moves it with a teleport packet, reset removes it
 * with a destroy packet, and setInvisible destroys it and builds it again. The viewer, the copied
 * player's info and the last built entity are kept in fields. Because of this, setTarget and reset
 * need an earlier spawn that ran to its end. While CheckBase.enabled is true, spawn returns before
 * it stores the entity or sends anything.
 */
package anticheat2;

import java.util.UUID;

import net.minecraft.server.v1_7_R1.EntityPlayer;
import net.minecraft.server.v1_7_R1.Item;
import net.minecraft.server.v1_7_R1.ItemStack;
import net.minecraft.server.v1_7_R1.MinecraftServer;
import net.minecraft.server.v1_7_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_7_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_7_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_7_R1.PlayerInteractManager;
import net.minecraft.server.v1_7_R1.WorldServer;
import net.minecraft.util.com.mojang.authlib.GameProfile;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R1.CraftServer;
import org.bukkit.craftbukkit.v1_7_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_7_R1.entity.CraftPlayer;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;

public final class FakePlayer2 implements EntityView {
    /**
     * Entity last shown to the viewer; it is set only when spawn gets past the CheckBase.enabled
     * check.
     */
    private EntityPlayer npc;
    /**
     * The viewer who receives every packet, not the player being copied.
     */
    private Player player;
    private int entityId;
    private UUID uuid;
    private String name;
    private boolean invisible; 
    /**
     * Kept so setInvisible can rebuild the copy with the same profile name and location.
     */
    private PlayerInfo info;

    @Override public final void spawn(Player player, PlayerInfo info) {
        this.info=info;
        this.player=player;
        this.name=info.player.getName();
        this.invisible=info.invisible;
        this.uuid=info.player.getUniqueId();
        final MinecraftServer nmsServer=((CraftServer)Bukkit.getServer()).getServer();
        // The entity always goes into the server's first loaded world; only the coordinates and
        // angles of info.location are used.
        final WorldServer nmsWorld=((CraftWorld)Bukkit.getServer().getWorlds().get(0)).getHandle();
        // The profile takes the copied player's UUID but info.name as its name, so the shown name
        // can differ from getName, which returns the copied player's own name.
        final GameProfile gameProfile=new GameProfile(uuid,info.name);
        final EntityPlayer entity=new EntityPlayer(nmsServer,nmsWorld,gameProfile,new PlayerInteractManager(nmsWorld));
        entity.setLocation(info.location.getX(),info.location.getY(),info.location.getZ(),info.location.getYaw(),info.location.getPitch());
        entity.setInvisible(info.invisible);
        // Bukkit reports health as a double, while the entity stores a float.
        entity.setHealth((float)((Damageable)info.player).getHealth());
        // With CheckBase.enabled set, nothing below runs: npc and entityId keep their earlier
        // values and the viewer gets no spawn packet.
        if(CheckBase.enabled) return;
        // a visible copy holds the same item as the copied player
        if(ConfigFlags.mode==0 && !entity.isInvisible())
            entity.inventory.items[0]=new ItemStack(Item.d(info.player.getItemInHand().getTypeId()));
        // The entity is stored just before the spawn packet is sent, so setTarget and reset act on
        // this one from now on.
        npc=entity;
        invisible=info.invisible;
        entityId=entity.getId();
        ((CraftPlayer)player).getHandle().playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(entity));
    }

    @Override public final void setInvisible(final boolean invisible,final Player player) {
        if(!CheckBase.enabled) {
            // In mode 0, a call that keeps the current invisibility does nothing, so no destroy or
            // respawn packets go out.
            if(ConfigFlags.mode==0 && this.invisible==invisible) return;
            // The old entity is destroyed before a new one with a new id is spawned; this step is
            // skipped while CheckBase.enabled is true.
            reset();
        }
        // A non-null argument becomes the copied player, and null keeps the previous one. The
        // profile name and location always come from the stored info, so the copy comes back where
        // it was first spawned, not where setTarget last moved it.
        this.spawn(this.player,player!=null ? new PlayerInfo(player,this.info.name,this.info.location,invisible)
                                                 : new PlayerInfo(this.info.player,this.info.name,this.info.location,invisible));
    }

    @Override public final void setTarget(final Location location) {
        // Only the viewer sees the move, because the teleport packet goes to that one connection.
        npc.setLocation(location.getX(),location.getY(),location.getZ(),location.getYaw(),location.getPitch());
        PacketPlayOutEntityTeleport npcPacket=new PacketPlayOutEntityTeleport(this.npc);
        ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(npcPacket);
    }

    @Override public final void reset() {
        // Only the viewer's client drops the entity; the fields are not cleared, so getEntityId
        // still returns this id afterwards.
        PacketPlayOutEntityDestroy npcPacket=new PacketPlayOutEntityDestroy(new int[] {this.npc.getId()});
        ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(npcPacket);
    }

    @Override public final Player getPlayer() { return player; }
    @Override public final boolean isInvisible() { return invisible; }
    @Override public final int getEntityId()     { return entityId; }
    @Override public final UUID getUniqueId() { return uuid; }
    @Override public final String getName()   { return name; }
}

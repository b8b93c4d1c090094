/*
 * Shows one viewer a client-side copy of a real player. spawn builds a server-side player entity
 * with the source player's UUID, the given name, location, invisibility and health, then sends
 * player-info and spawn packets only to the viewer. The viewer, entity and id that spawn stores
 * are what setTarget, reset and setInvisible act on later, so spawn must finish its sending steps
 * before those are called. setInvisible removes the current copy with reset and spawns a new one.
 * The path taken depends on the shared values Flags.state and Settings.mode.
 */
package anticheat2;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.server.v1_8_R1.EntityPlayer;
import net.minecraft.server.v1_8_R1.EnumPlayerInfoAction;
import net.minecraft.server.v1_8_R1.Item;
import net.minecraft.server.v1_8_R1.ItemStack;
import net.minecraft.server.v1_8_R1.MinecraftServer;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R1.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R1.PacketPlayOutNamedEntitySpawn;
import net.minecraft.server.v1_8_R1.PacketPlayOutPlayerInfo;
import net.minecraft.server.v1_8_R1.PlayerInteractManager;
import net.minecraft.server.v1_8_R1.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R1.CraftServer;
import org.bukkit.craftbukkit.v1_8_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R1.entity.CraftPlayer;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Player;

public final class FakePlayer4 implements EntityView {
    /**
     * Set only when spawn gets past the Flags.state check and stays null until then, so setTarget
     * and reset need a spawn that has completed.
     */
    private EntityPlayer entity;
    private Player player;
    private int entityId;
    private UUID uniqueId;
    private String name;
    private boolean invisible;
    /**
     * Kept so that setInvisible can rebuild a copy with the same name and location.
     */
    private PlayerInfo info;
    
    @Override
    @SuppressWarnings("deprecation")
	public final void spawn(final Player target, final PlayerInfo info) {
        this.info = info;
        // Both shared values are read once at the start, so a change made during the call does not
        // alter the path it takes.
        final int flow = Flags.state;
        this.player = target;
        final int setting = Settings.mode;
        this.name = info.player.getName();
        this.invisible = info.invisible;
        this.uniqueId = info.player.getUniqueId();
        final MinecraftServer server = ((CraftServer)Bukkit.getServer()).getServer();
        // The copy is always created in the server's first loaded world, whatever world the
        // location names.
        final WorldServer handle = ((CraftWorld)Bukkit.getServer().getWorlds().get(0)).getHandle();
        final EntityPlayer entityPlayer = new EntityPlayer(server, handle, new GameProfile(this.uniqueId, info.name), new PlayerInteractManager(handle));
        entityPlayer.setLocation(info.location.getX(), info.location.getY(), info.location.getZ(), info.location.getYaw(), info.location.getPitch());
        entityPlayer.setInvisible(info.invisible);
        entityPlayer.setHealth((float)((Damageable)info.player).getHealth());
        // When Flags.state is nonzero, the fields are updated but no entity is stored and no
        // packet is sent.
        if (flow != 0) {
            return;
        }
        EntityPlayer receiver = entityPlayer;
        int step;
        // With Settings.mode zero, a visible copy runs steps 0, 1 and 2, while an invisible one
        // skips to steps 1 and 2, so only a visible copy gets the held item.
        if (setting == 0) {
            step = receiver.isInvisible() ? 1 : 0;
        }
        else {
            step = 2;
        }
        // step 0 copies the held item, step 1 registers and announces the fake entity, step 2 spawns it for the receiver
        while (true) {
            switch (step) {
                case 0:
                    receiver.inventory.items[0] = new ItemStack(Item.getById(info.player.getItemInHand().getTypeId()));
                    step = 1;
                    continue;
                case 1:
                    this.entity = entityPlayer;
                    this.invisible = info.invisible;
                    this.entityId = entityPlayer.getId();
                    ((CraftPlayer)target).getHandle().playerConnection.sendPacket(new PacketPlayOutPlayerInfo(EnumPlayerInfoAction.ADD_PLAYER, new EntityPlayer[] { entityPlayer }));
                    break;
                default:
                    receiver.playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(entityPlayer));
                    return;
            }
            // After step 1, packets go to the viewer's connection instead of the fake entity's.
            receiver = ((CraftPlayer)target).getHandle();
            step = (setting == 0) ? 2 : 0;
        }
    }
    
    @Override
    public final void setInvisible(final boolean invisible, final Player target) {
        // With Flags.state zero and Settings.mode zero, asking for the visibility the copy already
        // has does nothing. In every other case with Flags.state zero, the old copy is destroyed
        // first. With Flags.state nonzero, a new copy is spawned without any destroy.
        if (Flags.state == 0) {
            if (Settings.mode == 0 && this.invisible == invisible) {
                return;
            }
            this.reset();
        }
        PlayerInfo info;
        // A non-null target becomes the new source player whose UUID, name and health are copied,
        // but the copy is still shown to the stored viewer and not to target.
        if (target != null) {
            info = new PlayerInfo(target, this.info.name, this.info.location, invisible);
        }
        else {
            info = new PlayerInfo(this.info.player, this.info.name, this.info.location, invisible);
        }
        this.spawn(this.player, info);
    }
    
    @Override
    public final void setTarget(final Location location) {
        // Moves the server-side entity first, then the teleport packet sends its new position to
        // the viewer's client.
        this.entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityTeleport(this.entity));
    }
    
    @Override
    public final void reset() {
        ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(new PacketPlayOutEntityDestroy(new int[] { this.entity.getId() }));
    }
    
    @Override
    public final Player getPlayer() {
        return this.player;
    }
    
    @Override
    public final boolean isInvisible() {
        return this.invisible;
    }
    
    @Override
    public final int getEntityId() {
        // Stays 0 until spawn reaches step 1.
        return this.entityId;
    }
    
    @Override
    public final UUID getUniqueId() {
        return this.uniqueId;
    }
    
    @Override
    public final String getName() {
        return this.name;
    }
}

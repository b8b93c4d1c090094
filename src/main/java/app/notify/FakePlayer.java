/*
 * Spawns a copy of a real player that only one viewer can see. It builds a server player entity
 * without adding it to any world, then sends its spawn, teleport and destroy packets straight to
 * that viewer's connection. initialize must run before setLocation or despawn, because both use
 * the stored entity and viewer. setInvisibleAs rebuilds the copy by despawning it and calling
 * initialize again with a new NpcInfo that keeps the stored name and location.
 */
package app.notify;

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

public final class FakePlayer implements NpcHandler {
   /**
    * The entity whose id and position the packets carry; it is assigned only when mode is 0.
    */
   private EntityPlayer entity;
   private Player player;
   private int entityId;
   private UUID uniqueId;
   private String name;
   private boolean invisible;
   /**
    * The last NpcInfo passed in; setInvisibleAs reuses its name, location and mirrored player.
    */
   private NpcInfo settings;

   /**
    * The copy takes the mirrored player's UUID and health but uses info.name for its profile; it
    * is always built in the server's first world, whatever world info.location refers to.
    */
   @Override
   public final void initialize(Player viewer, NpcInfo info) {
      this.settings = info;
      int mode = Flags.mode;
      this.player = viewer;
      this.name = info.player.getName();
      this.invisible = info.invisible;
      this.uniqueId = info.player.getUniqueId();
      MinecraftServer server = ((CraftServer)Bukkit.getServer()).getServer();
      WorldServer world = ((CraftWorld)Bukkit.getServer().getWorlds().get(0)).getHandle();
      GameProfile profile = new GameProfile(this.uniqueId, info.name);
      EntityPlayer npc = new EntityPlayer(server, world, profile, new PlayerInteractManager(world));
      npc.setLocation(info.location.getX(), info.location.getY(), info.location.getZ(), info.location.getYaw(), info.location.getPitch());
      npc.setInvisible(info.invisible);
      npc.setHealth((float)((Damageable)info.player).getHealth());
      // The spawn packet goes to the viewer's connection when mode is 0; otherwise receiver stays
      // the new entity itself.
      EntityPlayer receiver = npc;
      if(mode == 0) {
         if(!npc.isInvisible()) {
            // a visible copy shows the item the mirrored player holds
            ItemStack[] items = npc.inventory.items;
            items[0] = new ItemStack(Item.d(info.player.getItemInHand().getTypeId()));
         }

         this.entity = npc;
         this.invisible = info.invisible;
         this.entityId = npc.getId();
         receiver = ((CraftPlayer)viewer).getHandle();
      }

      receiver.playerConnection.sendPacket(new PacketPlayOutNamedEntitySpawn(npc));
   }

   /**
    * When mode is 0 and the state already matches, nothing is resent. A non-null target becomes
    * the mirrored player, so the respawned copy takes that player's UUID and health.
    */
   @Override
   public final void setInvisibleAs(boolean invisible, Player target) {
      int mode = Flags.mode;
      if(mode == 0 && this.invisible == invisible) {
         return;
      }

      this.despawn();
      NpcInfo info;
      if(target != null) {
         info = new NpcInfo(target, this.settings.name, this.settings.location, invisible);
      } else {
         info = new NpcInfo(this.settings.player, this.settings.name, this.settings.location, invisible);
      }

      this.initialize(this.player, info);
   }

   @Override
   public final void setLocation(Location location) {
      // Moves the stored entity and then teleports it on the viewer's client only.
      this.entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
      PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport(this.entity);
      ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(packet);
   }

   @Override
   public final void despawn() {
      // Removes the entity by id from the viewer's client alone; nothing changes on the server.
      PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[]{this.entity.getId()});
      ((CraftPlayer)this.player).getHandle().playerConnection.sendPacket(packet);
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

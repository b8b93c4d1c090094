// Stand-in for CraftBukkit 1.8.8 (not the real server): an online player held in memory. What the
// player is sent is printed by the server and kept in received().
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Entity;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class CraftPlayer implements org.bukkit.entity.Player {
    private static int nextEntityId = 1;

    private final CraftServer server;
    private final String name;
    private final UUID uuid;
    private final int entityId = nextEntityId++;
    private final EntityPlayer handle = new EntityPlayer(null, null, null, null);
    private final Map<String, Boolean> permissions = new HashMap<String, Boolean>();
    private final List<String> received = new ArrayList<String>();
    private final Inventory crafting = new Inventory(5);
    private Location location;
    private final Vector velocity = new Vector();
    private float fallDistance;
    private boolean op, online = true, flying, allowFlight, sneaking, sprinting, onGround = true;
    private int fireTicks, teleports;
    private final ItemStack itemInHand = new ItemStack(Material.AIR);

    public CraftPlayer(CraftServer server, String name, Location location, boolean op) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
        this.location = location;
        this.op = op;
    }

    public EntityPlayer getHandle() { return handle; }

    /** Everything the player was sent, in order: chat lines, and "kick:", "teleport:" and "packet:" lines. */
    public List<String> received() { return received; }

    public void receive(String line) {
        received.add(line);
        server.print(name + " <- " + line);
    }

    public void setPermission(String permission, boolean value) { permissions.put(permission, value); }

    public void setLocation(Location location) { this.location = location; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public void setOnline(boolean online) { this.online = online; }

    public void setOp(boolean op) { this.op = op; }

    public Inventory getCraftingInventory() { return crafting; }

    /** How often the player was teleported; a move during which a plug-in teleports the player is not applied. */
    public int teleports() { return teleports; }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public int getEntityId() { return entityId; }
    @Override public Location getLocation() { return location.clone(); }
    @Override public World getWorld() { return location.getWorld(); }
    @Override public boolean isOp() { return op; }
    @Override public boolean isOnline() { return online; }
    @Override public Vector getVelocity() { return velocity.clone(); }
    @Override public int getFireTicks() { return fireTicks; }
    @Override public float getFallDistance() { return fallDistance; }
    @Override public void setFallDistance(float d) { fallDistance = d; }
    @Override public boolean isOnGround() { return onGround; }
    @Override public boolean isDead() { return false; }
    @Override public Entity getVehicle() { return null; }
    @Override public double getHealth() { return 20.0; }
    @Override public boolean isFlying() { return flying; }
    @Override public boolean getAllowFlight() { return allowFlight; }
    @Override public boolean isSneaking() { return sneaking; }
    @Override public boolean isSprinting() { return sprinting; }
    @Override public ItemStack getItemInHand() { return itemInHand; }
    @Override public InventoryView getOpenInventory() { return new InventoryView(crafting); }

    /** Undeclared permissions default to op, as on a Bukkit server. */
    @Override
    public boolean hasPermission(String permission) {
        Boolean set = permissions.get(permission);
        return set != null ? set : op;
    }

    @Override
    public void sendMessage(String message) { receive(message); }

    @Override
    public void kickPlayer(String message) {
        if (!online) return;
        receive("kick: " + message);
        server.quit(this, name + " lost connection: " + message);
    }

    @Override
    public boolean teleport(Location to) {
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, getLocation(), to.clone());
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        location = event.getTo().clone();
        teleports++;
        receive("teleport: " + location);
        return true;
    }

    @Override
    public void closeInventory() {
        crafting.clear();
        receive("close inventory");
    }
}

package app.notify;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.HashMap;

import me.ralrira.pac.api.PACInventoryOpenEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerVelocityEvent;
import org.bukkit.inventory.ItemStack;

public final class PacketHandlerI extends Check {

    HashMap<Player, Location> lastLocations = new HashMap<Player, Location>();
    private HashMap<Player, Long> knockbackUntil = new HashMap<Player, Long>();
    HashMap<Player, Boolean> inventoryOpen = new HashMap<Player, Boolean>();
    private HashMap<Player, Long> joinTimes = new HashMap<Player, Long>();
    private final static String[] messages;

    static {
        String[] decoded = new String[4];
        int count = unpack("", '(', decoded, 0);
        unpack("", '\u000e', decoded, count);
        messages = decoded;
    }

    // Splits a packed string into segments (each later one prefixed by its length char) and XOR-decodes them.
    private static int unpack(String packed, int firstLength, String[] out, int index) {
        int length = firstLength;
        int pos = 0;
        while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            int k = 0;
            do {
                chars[k] = (char) (chars[k] ^ keyAt(k));
                k++;
            } while (k < chars.length);
            out[index++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return index;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }

    private static int keyAt(int index) {
        switch (index % 7) {
            case 0:
                return 30;
            case 1:
                return 118;
            case 2:
                return 11;
            case 3:
                return 30;
            case 4:
                return 78;
            case 5:
                return 38;
            default:
                return 103;
        }
    }

    public PacketHandlerI() {
        super(Flags.INVENTORY);
    }

    @Override
    public final void register() {
        for (Player p : Bukkit.getOnlinePlayers()) ensurePlayer(p);
        ProtocolLibrary.getProtocolManager()
            .addPacketListener(new ClosePacketListener(this, MainPlugin.getPluginInstance(),
                new PacketType[]{PacketType.Play.Client.CLOSE_WINDOW, PacketType.Play.Client.CLIENT_COMMAND}));
    }

    @Override
    public final void onInventoryClick(InventoryClickEvent event) {
        if (!Flags.INVENTORY.isEnabled()) {
            return;
        }
        if (event.getAction() == InventoryAction.PLACE_ALL) {
            return;
        }

        if (!(event.getWhoClicked() instanceof Player)) {
            return;
        }
        Player player = (Player)event.getWhoClicked();
        if (player.hasPermission(Flags.INVENTORY.permission) || player.isOp()) {
            return;
        }

        if (!this.inventoryOpen.containsKey(player)) {
            this.inventoryOpen.put(player, true);
            this.lastLocations.put(player, player.getLocation());
        } else if (!this.inventoryOpen.get(player)) {
            PluginState state = ViolationHandler.punish(player, Flags.INVENTORY);
            Notifier2.notifyPlayers(new Rule(Flags.INVENTORY, player.getName(), -1, messages[2], 1), state.shouldAlert());

            if (state.shouldCancel()) {
                event.setCancelled(true);
                player.closeInventory();
                player.updateInventory();
            }
        }

    }

    @Override
    public final void onPlayerMove(PlayerMoveEvent event) {
        Player p = event.getPlayer();
        int guard = Flags.branchGuard;
        if (!Flags.INVENTORY.isEnabled()) {
            return;
        }
        boolean permitted = p.hasPermission(Flags.INVENTORY.permission);
        if (guard != 0) {
            // Guarded branch: flags every top-inventory slot without any further checks
            int slot = permitted ? 1 : 0;
            do {
                PluginState state = ViolationHandler.punish(p, Flags.INVENTORY);
                Notifier2.notifyPlayers(new Rule(Flags.INVENTORY, p.getName(), -1, messages[0], 1), state.shouldAlert());
                p.updateInventory();
                slot++;
            } while (slot < p.getOpenInventory().getTopInventory().getContents().length);
            return;
        }
        if (permitted || p.isOp()) {
            return;
        }
        if (!this.inventoryOpen.containsKey(p)) {
            this.inventoryOpen.put(p, false);
            this.lastLocations.remove(event.getPlayer());
            return;
        }

        if (this.inventoryOpen.get(p)) {
            // Drop an expired knockback grace period
            if (this.knockbackUntil.containsKey(p)
                    && this.knockbackUntil.get(p) < System.currentTimeMillis()) {
                this.knockbackUntil.remove(p);
            }
            if (!this.lastLocations.containsKey(p)) {
                return;
            }
            // While knocked back, the player may move; keep following the position
            if (this.knockbackUntil.containsKey(p)) {
                this.lastLocations.put(p, p.getLocation());
                return;
            }

            Location toLoc = this.lastLocations.get(p);
            Location loc1NoY = new Location(toLoc.getWorld(), toLoc.getX(), 0.0D, toLoc.getZ());
            Location loc2NoY = new Location(p.getWorld(), p.getLocation().getX(), 0.0D, p.getLocation().getZ());
            double dist = loc1NoY.distance(loc2NoY);
            if (dist <= 5.3D) {
                return;
            }

            PluginState state = ViolationHandler.punish(p, Flags.INVENTORY);
            Notifier2.notifyPlayers(new Rule(Flags.INVENTORY, p.getName(), -1, messages[1], 1), state.shouldAlert());
            if (!state.shouldCancel()) {
                return;
            }

            p.teleport(toLoc);
            p.closeInventory();
            p.updateInventory();
            this.inventoryOpen.put(p, false);
            this.lastLocations.remove(p);
            return;
        }

        // Inventory is considered closed, so any item left in the top inventory is suspicious
        for (int i = 0; i < p.getOpenInventory().getTopInventory().getContents().length; ++i) {
            ItemStack item = p.getOpenInventory().getTopInventory().getContents()[i];
            if (item == null || item.getType() == Material.AIR) {
                continue;
            }
            p.closeInventory();

            PluginState state = ViolationHandler.punish(p, Flags.INVENTORY);
            Notifier2.notifyPlayers(new Rule(Flags.INVENTORY, p.getName(), -1, messages[0], 1), state.shouldAlert());
            if (state.shouldCancel()) {
                event.setCancelled(true);
                p.closeInventory();
                p.updateInventory();
            }
        }

    }

    @Override
    public final void onPlayerJoin(PlayerJoinEvent event) {
        ensurePlayer(event.getPlayer());
    }

    private void ensurePlayer(Player p) {
        if (!this.inventoryOpen.containsKey(p)) {
            this.inventoryOpen.put(p, false);
            this.lastLocations.remove(p);
        }
        if (!this.joinTimes.containsKey(p)) {
            this.joinTimes.put(p, 0L);
        }
    }

    @Override
    public final void onInventoryOpen(InventoryOpenEvent event) {
        if (event.getPlayer() instanceof Player) {
            PACInventoryOpenEvent inventoryOpenEvent = new PACInventoryOpenEvent((Player)event.getPlayer());
            Bukkit.getServer().getPluginManager().callEvent(inventoryOpenEvent);
            if (inventoryOpenEvent.isCancelled()) {
                event.getPlayer().closeInventory();
                return;
            }


            this.inventoryOpen.put((Player)event.getPlayer(), true);
            this.lastLocations.put((Player)event.getPlayer(), ((Player)event.getPlayer()).getLocation());
        }
    }

    @Override
    public final void onEntityDamage(EntityDamageByEntityEvent event) {
        if (!Flags.INVENTORY.isEnabled()) {

            return;
        }
        if (event.getDamager() instanceof Player) {
            Player p = (Player)event.getDamager();
            if (p.hasPermission(Flags.INVENTORY.permission) || p.isOp()) {
                return;
            }

            if (!this.inventoryOpen.containsKey(p)) {
                this.inventoryOpen.put(p, false);
                this.lastLocations.remove(p);
            } else if (this.inventoryOpen.get(p)) {
                PluginState state = ViolationHandler.punish(p, Flags.INVENTORY);
                Notifier2.notifyPlayers(new Rule(Flags.INVENTORY, p.getName(), -1, messages[3], 1), state.shouldAlert());
                if (state.shouldCancel()) {
                    event.setCancelled(true);
                    p.closeInventory();
                    p.updateInventory();
                }
            }
        }

        if (event.getEntity() instanceof Player) {
            Player p = (Player)event.getEntity();
            this.knockbackUntil.put(p, System.currentTimeMillis() + 800L);
        }

    }

    @Override
    public final void onPlayerVelocity(PlayerVelocityEvent event) {
        Player player = event.getPlayer();
        this.knockbackUntil.put(player, System.currentTimeMillis() + 800L);
    }

    static HashMap getInventoryOpenMap(PacketHandlerI m) {
        return m.inventoryOpen;
    }

    static HashMap getLastLocationsMap(PacketHandlerI m) {
        return m.lastLocations;
    }
}

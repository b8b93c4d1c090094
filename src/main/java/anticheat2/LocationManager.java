package anticheat2;

import java.util.ArrayList;
import java.util.HashMap;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * The kill-aura bots. When a player hits a living entity, that entity is tracked for the player
 * and fake entities, seen by that player alone, circle it; AttackListener judges the player's
 * attacks on it and LocationUpdateTask moves the fake entities each tick.
 */
public final class LocationManager implements Listener {
    final HashMap<Player, TrackedEntity> trackedEntities = new HashMap<Player, TrackedEntity>();
    final HashMap<Player, Long> lastAttack = new HashMap<Player, Long>();
    final HashMap<Player, Long> cooldown = new HashMap<Player, Long>();
    /** The tracked entities whose fake players are shown, and those whose fake mobs are. */
    final HashMap<Player, TrackedEntity> entries = new HashMap<Player, TrackedEntity>();
    final HashMap<Player, TrackedEntity> pending = new HashMap<Player, TrackedEntity>();
    private NpcFactory factory;
    private int nextEntityId = 1 << 24;

    public LocationManager() {
        try {
            factory = new NpcFactory();
        } catch (LinkageError e) {
            ConfigManager.getPlugin().getLogger().warning("No fake entities can be shown: " + e);
        }
        ProtocolLibrary.getProtocolManager().addPacketListener(new AttackListener(this, ConfigManager.getPlugin(),
                new PacketType[] {PacketType.Play.Client.USE_ENTITY}));
        Bukkit.getScheduler().runTaskTimer(ConfigManager.getPlugin(), new LocationUpdateTask(this), 1L, 1L);
        Bukkit.getServer().getPluginManager().registerEvents(this, ConfigManager.getPlugin());
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        if (!(event.getDamager() instanceof Player) || !(event.getEntity() instanceof LivingEntity)) {
            return;
        }
        Player player = (Player) event.getDamager();
        if (trackedEntities.containsKey(player) || player.hasPermission(ConfigFlags.settings.permission) || player.isOp()) {
            return;
        }
        TrackedEntity tracked = new TrackedEntity(player, (LivingEntity) event.getEntity());
        trackedEntities.put(player, tracked);
        EntityView[] points = new EntityView[6];
        ArrayList<Location> at = locationsOf(player, tracked.entity);
        for (int i = 0; i < points.length && factory != null; i++) {
            points[i] = i >= 4 ? factory.fakeMob() : null;
            if (points[i] != null) {
                points[i].spawn(player, new TrackerState(nextEntityId++, 54, at.get(i), true));
                continue;
            }
            points[i] = factory.fakePlayer();
            if (points[i] == null) {
                return;
            }
            points[i].spawn(player, new PlayerInfo(player, player.getName(), at.get(i), true));
        }
        if (points[0] != null) {
            tracked.pointA = points[0];
            tracked.pointB = points[1];
            tracked.pointC = points[2];
            tracked.pointD = points[3];
            tracked.pointE = points[4];
            tracked.pointF = points[5];
            entries.put(player, tracked);
            pending.put(player, tracked);
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        TrackedEntity tracked = entries.remove(player);
        if (tracked != null) {
            for (EntityView point : new EntityView[] {tracked.pointA, tracked.pointB, tracked.pointC, tracked.pointD,
                    tracked.pointE, tracked.pointF}) {
                point.reset();
            }
        }
        pending.remove(player);
        trackedEntities.remove(player);
        lastAttack.remove(player);
        cooldown.remove(player);
    }

    /** Six places around the entity, 2.5 blocks from it, one every 60 degrees, starting behind it. */
    ArrayList<Location> locationsOf(Player player, LivingEntity entity) {
        ArrayList<Location> list = new ArrayList<Location>();
        Location base = entity.getLocation();
        for (int i = 0; i < 6; i++) {
            double angle = Math.toRadians(base.getYaw() + i * 60);
            list.add(new Location(base.getWorld(), base.getX() + 2.5 * Math.sin(angle), base.getY(),
                    base.getZ() - 2.5 * Math.cos(angle), base.getYaw(), 0f));
        }
        return list;
    }
}

/*
 * Runs a combat check that keeps one NpcHandler per checked player and repositions it on a
 * repeating scheduler task. Damage events record, for each attacking player, the hit entity in
 * targetEntities and, for a player victim, that player in playerTargets, then schedule a
 * DelayedTask after a configured number of ticks. tick reads those maps to place the NPC either
 * behind the player or relative to the recorded target, using getYawTo and directionVector. Death
 * clears a player's entries, and static accessors hand the maps to the package's listener and task
 * classes.
 */
package app.notify;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.util.Vector;

public final class CombatTracker extends Check
{
    /**
     * Maps each checked player to the NpcHandler created for them in tick; the casts in tick rely
     * on every value being an NpcHandler.
     */
    HashMap sessions;
    /**
     * Attacker to the player they hit, or to null when the victim was not a player, so containsKey
     * still reports a recorded hit.
     */
    HashMap<Player, Player> playerTargets;
    /**
     * Attacker to the living entity they hit; getYawTo aims the NPC at this entity.
     */
    HashMap<Player, LivingEntity> targetEntities;
    /**
     * Players present as keys here get their NPC placed behind them no matter what target is
     * recorded.
     */
    HashMap pendingFlags;
    HashMap cooldowns;
    HashMap trackers;
    /**
     * Config path whose long value is the DelayedTask delay in ticks.
     */
    private static final String delayKey;
    
    public CombatTracker() {
        super(Flags.COMBAT);
        this.sessions = new HashMap();
        this.playerTargets = new HashMap<Player, Player>();
        this.targetEntities = new HashMap<Player, LivingEntity>();
        this.pendingFlags = new HashMap();
        this.cooldowns = new HashMap();
        this.trackers = new HashMap();
    }
    
    @Override
    public final void onPlayerDeath(final PlayerDeathEvent event) {
        final Player player = event.getEntity();
        if (this.cooldowns.containsKey(player)) {
            this.cooldowns.remove(player);
        }
        if (this.sessions.containsKey(player)) {
            this.sessions.remove(player);
        }
        if (this.playerTargets.containsKey(player)) {
            this.playerTargets.remove(player);
        }
        if (this.targetEntities.containsKey(player)) {
            this.targetEntities.remove(player);
        }
        if (this.pendingFlags.containsKey(player)) {
            this.pendingFlags.remove(player);
        }
    }
    
    @Override
    public final void start() {
        // Runs SyncTask for this tracker every 2 ticks, starting 2 ticks after start.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(MainPlugin.getPluginInstance(), new SyncTask(this), 2L, 2L);
        try {
            // Listens for the client's USE_ENTITY packets; a failure here is only printed, so the
            // repeating task stays scheduled.
            ProtocolLibrary.getProtocolManager().addPacketListener(new UseEntityListener(this, MainPlugin.getPluginInstance(), new PacketType[] { PacketType.Play.Client.USE_ENTITY }));
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    
    // Places each checked player's NPC behind them, or near the entity they last attacked.
    public final void tick() {
        // Branch order matters: a pending flag wins, then a missing session is created, then a
        // recorded target, and otherwise the NPC is set hidden behind the player.
        if (!Flags.COMBAT.isEnabled()) {
            return;
        }
        for (final Player player : Bukkit.getOnlinePlayers()) {
            if (player.isDead()) {
                continue;
            }
            if (player.hasPermission(Flags.COMBAT.permission) || player.isOp()) {
                continue;
            }
            if (this.pendingFlags.containsKey(player)) {
                final Location clone = player.getLocation().clone();
                final Random random = new Random();
                // Steps 2.5 blocks against the look direction, then shifts x and z each by -1 or
                // 0, since nextInt(2) is 0 or 1; for example, facing +Z at pitch 0 with both rolls
                // 1 puts the NPC 2.5 blocks toward -Z.
                clone.add(new Vector(-clone.getDirection().getX() * 2.5, -clone.getDirection().getY() * 2.5, -clone.getDirection().getZ() * 2.5)).add(new Vector(random.nextInt(2) + -1.0f, 0.0f, random.nextInt(2) + -1.0f));
                ((NpcHandler)this.sessions.get(player)).setInvisibleAs(false, null);
                ((NpcHandler)this.sessions.get(player)).setLocation(clone);
            }
            else if (!this.sessions.containsKey(player)) {
                final Location clone = player.getLocation().clone();
                final Random random = new Random();
                clone.add(new Vector(-clone.getDirection().getX() * 2.5, -clone.getDirection().getY() * 2.5, -clone.getDirection().getZ() * 2.5)).add(new Vector(random.nextInt(2) + -1.0f, 0.0f, random.nextInt(2) + -1.0f));
                // The session is created on this tick and is only moved on later ticks.
                final NpcInfo info = new NpcInfo(player, player.getName(), clone, true);
                final NpcHandler handler = new VersionAdapterLoader().adapter;
                handler.initialize(player, info);
                this.sessions.put(player, handler);
            }
            else if (this.playerTargets.containsKey(player)) {
                final Location clone = player.getLocation().clone();
                final Random random = new Random();
                // With pitch below -25 the NPC goes 3.5 blocks along the yaw toward the target
                // with no extra height; otherwise it moves only 0.05 horizontally and rises 1.35 *
                // 2.3 = 3.105 plus the direction's y, since the multiplication binds before the
                // addition.
                final double offsetX = directionVector(getYawTo(player, this.targetEntities.get(player)), clone.getPitch()).getX() * (player.getLocation().getPitch() < -25.0f ? 3.5 : 0.05);
                final double offsetY = directionVector(getYawTo(player, this.targetEntities.get(player)), clone.getPitch()).getY() + (player.getLocation().getPitch() < -25.0f ? 0.0 : 1.35) * 2.3;
                final double offsetZ = directionVector(getYawTo(player, this.targetEntities.get(player)), clone.getPitch()).getZ() * (player.getLocation().getPitch() < -25.0f ? 3.5 : 0.05);
                // Below -30 pitch the horizontal offset is negated, putting the NPC on the far
                // side; between -30 and -25 it keeps the 3.5-block offset toward the target.
                clone.add(new Vector(player.getLocation().getPitch() < -30.0f ? -offsetX : offsetX, offsetY, player.getLocation().getPitch() < -30.0f ? -offsetZ : offsetZ)).add(new Vector(random.nextInt(2) + -1.0f, 0.0f, random.nextInt(2) + -1.0f));
                ((NpcHandler)this.sessions.get(player)).setInvisibleAs(false, this.playerTargets.get(player));
                ((NpcHandler)this.sessions.get(player)).setLocation(clone);
            }
            else {
                final Location clone = player.getLocation().clone();
                final Random random = new Random();
                clone.add(new Vector(-clone.getDirection().getX() * 2.5, -clone.getDirection().getY() * 2.5, -clone.getDirection().getZ() * 2.5)).add(new Vector(random.nextInt(2) + -1.0f, 0.0f, random.nextInt(2) + -1.0f));
                ((NpcHandler)this.sessions.get(player)).setInvisibleAs(true, null);
                ((NpcHandler)this.sessions.get(player)).setLocation(clone);
            }
        }
    }
    
    /**
     * Returns the yaw, in degrees, that points from the player to the target in the x-z plane.
     */
    static float getYawTo(final Player player, final LivingEntity target) {
        final double dx = target.getLocation().getX() - player.getLocation().getX();
        final double dz = target.getLocation().getZ() - player.getLocation().getZ();
        // For dx = 1, dz = 1 this gives -45; for dx = -1, dz = 1 it gives 45.
        float yaw = (float)Math.toDegrees(-Math.atan(dx / dz));
        if (dz < 0.0 && dx < 0.0) {
            // Rear quadrants need separate arcs because atan only covers -90 to 90: dx = -1, dz =
            // -1 gives 90 + 45 = 135.
            yaw = (float)(90.0 + Math.toDegrees(Math.atan(dz / dx)));
        }
        else if (dz < 0.0 && dx > 0.0) {
            // dx = 1, dz = -1 gives -90 + (-45) = -135.
            yaw = (float)(-90.0 + Math.toDegrees(Math.atan(dz / dx)));
        }
        return yaw;
    }
    
    @Override
    public final void onEntityDamage(final EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player) {
            final Player damager = (Player)event.getDamager();
            // Only the first hit is recorded while an entry exists, so later hits by the same
            // attacker do not reschedule the DelayedTask.
            if (this.playerTargets.containsKey(damager)) {
                return;
            }
            if (!(event.getEntity() instanceof LivingEntity)) {
                return;
            }
            if (event.getEntity() instanceof Player) {
                this.playerTargets.put(damager, (Player)event.getEntity());
                this.targetEntities.put(damager, (LivingEntity)event.getEntity());
            }
            else {
                this.playerTargets.put(damager, null);
                this.targetEntities.put(damager, (LivingEntity)event.getEntity());
            }
            // The delay is read from the config on each recorded hit, so config changes apply to
            // later hits.
            Bukkit.getScheduler().runTaskLater(MainPlugin.getPluginInstance(), new DelayedTask(this, damager), MainPlugin.getFileConfig().getLong(CombatTracker.delayKey));
        }
    }
    
    /**
     * Turns yaw and pitch in degrees into a unit vector: yaw 0, pitch 0 gives (0, 0, 1); yaw 90
     * gives (-1, 0, 0); pitch -90 gives (0, 1, 0).
     */
    public static Vector directionVector(final double yaw, final double pitch) {
        final Vector vector = new Vector();
        vector.setY(-Math.sin(Math.toRadians(pitch)));
        final double cos = Math.cos(Math.toRadians(pitch));
        vector.setX(-cos * Math.sin(Math.toRadians(yaw)));
        vector.setZ(cos * Math.cos(Math.toRadians(yaw)));
        return vector;
    }
    
    /**
     * These static accessors return the live maps, so changes made by callers affect this
     * tracker's state directly.
     */
    static HashMap getSessions(final CombatTracker tracker) {
        return tracker.sessions;
    }
    
    static HashMap getTrackers(final CombatTracker tracker) {
        return tracker.trackers;
    }
    
    static HashMap getPlayerTargets(final CombatTracker tracker) {
        return tracker.playerTargets;
    }
    
    static HashMap getCooldowns(final CombatTracker tracker) {
        return tracker.cooldowns;
    }
    
    static HashMap getTargetEntities(final CombatTracker tracker) {
        return tracker.targetEntities;
    }
    
    static HashMap getPendingFlags(final CombatTracker tracker) {
        return tracker.pendingFlags;
    }
    
    // Decodes the config key for the attack delay.
    static {
        // Each character is XORed with a key picked by its index modulo 7, and the result is
        // interned once when the class loads.
        final char[] chars = "".toCharArray();
        for (int index = 0; index < chars.length; ++index) {
            int key;
            switch (index % 7) {
                case 0: {
                    key = 30;
                    break;
                }
                case 1: {
                    key = 89;
                    break;
                }
                case 2: {
                    key = 87;
                    break;
                }
                case 3: {
                    key = 63;
                    break;
                }
                case 4: {
                    key = 101;
                    break;
                }
                case 5: {
                    key = 108;
                    break;
                }
                default: {
                    key = 81;
                    break;
                }
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        delayKey = new String(chars).intern();
    }
}

package anticheat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public final class AimCheck extends Check {

    HashMap<Player, EventQueue> tracked;
    private HashMap<Player, Long> lastHitTime;
    private static final String[] messages;

    // Builds the message table from the encoded string parts
    static {
        final String[] decoded = new String[4];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char partLength = '\u000e';
        int position = -1;
        boolean lastPart = false;
        while (true) {
            position++;
            decoded[count++] = decode(encoded.substring(position, position + partLength).toCharArray());
            position += partLength;
            if (position < length) {
                partLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            encoded = "";
            length = "".length();
            partLength = '\n';
            position = -1;
        }
        messages = decoded;
    }

    public AimCheck() {
        super(CheckSettings.settings);
        this.tracked = new HashMap<Player, EventQueue>();
        this.lastHitTime = new HashMap<Player, Long>();
    }

    private static float yawTo(final Player p, final Entity entity) {
        final double difX = entity.getLocation().getX() - p.getLocation().getX();
        final double difZ = entity.getLocation().getZ() - p.getLocation().getZ();
        float yaw = (float)Math.toDegrees(-Math.atan(difX / difZ));
        if (difZ < 0.0 && difX < 0.0) {
            yaw = (float)(90.0 + Math.toDegrees(Math.atan(difZ / difX)));
        }
        else if (difZ < 0.0 && difX > 0.0) {
            yaw = (float)(-90.0 + Math.toDegrees(Math.atan(difZ / difX)));
        }
        return yaw;
    }

    private static float pitchTo(final Player p, final Entity entity) {
        final double difX = entity.getLocation().getX() - p.getLocation().getX();
        final double difZ = entity.getLocation().getZ() - p.getLocation().getZ();
        final double difY = entity.getLocation().getY() + ((LivingEntity)entity).getEyeHeight() / 1.4 - p.getLocation().getY() + p.getEyeHeight() / 1.4;
        final double XYdist = Math.sqrt(difX * difX + difZ * difZ);
        final float pitch = (float)(-Math.toDegrees(Math.atan(difY / XYdist)));
        return pitch;
    }

    @Override
    public final void register() {
        try {
            ProtocolLibrary.getProtocolManager().addPacketListener(new AimPacketListener(this, MainPlugin2.getOwningPlugin(), new PacketType[] {
                PacketType.Play.Client.USE_ENTITY, 
                PacketType.Play.Client.ARM_ANIMATION
            }));
        }
        catch (Exception ex) {}
    }

    @Override
    public final void onInteract(final PlayerInteractEvent e) {
        if (e.getPlayer().hasPermission(CheckSettings.general.permission)) {
            return;
        }
        if (e.getAction() == Action.LEFT_CLICK_AIR || e.getAction() == Action.LEFT_CLICK_BLOCK) {
            this.tracked.containsKey(e.getPlayer());
        }
    }

    @Override
    public final void onDamage(final EntityDamageByEntityEvent e) {
        if (!CheckSettings.general.isEnabled()) {
            return;
        }
        if (!(e.getEntity() instanceof LivingEntity)) {
            return;
        }
        if (!(e.getDamager() instanceof Player)) {
            return;
        }
        final Player attacker = (Player)e.getDamager();
        if (attacker.hasPermission(CheckSettings.general.permission)) {
            return;
        }
        if (!this.tracked.containsKey(attacker)) {
            this.tracked.put(attacker, new EventQueue(this, (byte)0));
            return;
        }
        final long curTime = System.currentTimeMillis();
        final EventQueue data;
        if (this.tracked.get(attacker).attackerLocations.size() >= 8) {
            this.lastHitTime.put(attacker, curTime);
            data = this.tracked.get(attacker);
        }
        else {
            // Still collecting hits: remember the target and both positions
            data = this.tracked.get(attacker);
            final Entity damaged = e.getEntity();
            if (damaged == null) {
                return;
            }
            data.targets.add(damaged);
            data.targetLocations.add(damaged.getLocation());
            data.attackerLocations.add(attacker.getLocation());
            this.tracked.put(attacker, data);
            return;
        }
        int count = 0;
        int totalDif = 0;
        final Iterator<Location> iterator = data.attackerLocations.iterator();
        while (iterator.hasNext()) {
            final Location actualLocation = iterator.next();
            count++;
            final float yaw = yawTo(attacker, data.targets.get(count - 1));
            final float pitch = pitchTo(attacker, data.targets.get(count - 1));
            totalDif += Math.abs(actualLocation.getYaw() - yaw) + Math.abs(actualLocation.getPitch() - pitch);
        }
        if (count != 0) {
            Bukkit.broadcastMessage(messages[1] + data.tickCount);
            Bukkit.broadcastMessage(messages[0] + data.lastIndex);
            final float difference = data.lastIndex - data.tickCount;
            Bukkit.broadcastMessage(messages[3] + difference);
            // Average angle error, scaled against 540 degrees
            final float avgDif = totalDif / count;
            final float avgDifPercent = avgDif * 100.0f / 540.0f;
            final float accuracy = 100.0f - avgDifPercent;
            Bukkit.broadcastMessage(messages[2] + accuracy + "");
        }
        this.tracked.put(attacker, new EventQueue(this, (byte)0));
    }
    
    static HashMap<Player, EventQueue> getTracked(final AimCheck aimCheck) {
        return aimCheck.tracked;
    }
    
    private static String decode(final char[] chars) {
        int index = 0;
        do {
            final int key;
            switch (index % 7) {
                case 0: {
                    key = 53;
                    break;
                }
                case 1: {
                    key = 26;
                    break;
                }
                case 2: {
                    key = 65;
                    break;
                }
                case 3: {
                    key = 83;
                    break;
                }
                case 4: {
                    key = 97;
                    break;
                }
                case 5: {
                    key = 88;
                    break;
                }
                default: {
                    key = 122;
                    break;
                }
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}

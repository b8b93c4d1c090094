package anticheat;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public final class FlightCheck extends Check {

    private HashMap lastHitTimes;
    private HashMap moveStates;
    private double speedFactor;
    private HashMap violations;
    private static final String[] messages;

    // decodes the message table: chunks of each source string, XORed with a 7-step key
    static {
        String[] strArr = new String[8];
        int strIdx = 0;
        String str = "";
        int l = str.length();
        int off = 22;
        int pos = -1;
        int pattern = -1;
        while (true) {
            pos++;
            char enc1[] = str.substring(pos, pos + off).toCharArray();
            int idx = 0;
            do {
                int key;
                switch (idx % 7) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 107;
                    break;
                case 3:
                    key = 100;
                    break;
                case 4:
                    key = 84;
                    break;
                case 5:
                    key = 126;
                    break;
                default:
                    key = 28;
                    break;
                }
                enc1[idx] = (char) (enc1[idx] ^ key);
                idx++;
            } while (idx < enc1.length);
            strArr[strIdx++] = new String(enc1).intern();
            pos += off;
            if (pos < l) {
                off = str.charAt(pos);
                continue;
            }
            if (pattern == 0) {
                break;
            }
            str = "";
            l = str.length();
            off = 7;
            pos = -1;
            pattern = 0;
        }
        messages = strArr;
    }

    public FlightCheck() {
        super(Settings.flightSettings);
        lastHitTimes = new HashMap();
        moveStates = new HashMap();
        speedFactor = 0.07841;
        violations = new HashMap();
    }

    private void updateHeight(PlayerMoveEvent event) {
        Player p = event.getPlayer();
        if (!moveStates.containsKey(p)) {
            moveStates.put(p, new LocationUtil(this, 0.0F, p.getLocation().getY()));
            return;
        }
        double from = ((LocationUtil) moveStates.get(p)).y;
        double to = p.getLocation().getY();
        if (to > from) {
            moveStates.put(p, new LocationUtil(this, 0.0F, p.getLocation().getY()));
            return;
        } else {
            float yaw = ((LocationUtil) moveStates.get(p)).yaw;
            moveStates.put(p, new LocationUtil(this, yaw + (float) (from - to), p.getLocation().getY()));
            return;
        }
    }

    private void checkFlight(PlayerMoveEvent event) {
        Player p = event.getPlayer();
        if (!moveStates.containsKey(p)) {
            moveStates.put(p, new LocationUtil(this, 0.0F, p.getLocation().getY()));
        } else {
            double from = ((LocationUtil) moveStates.get(p)).y;
            double to = p.getLocation().getY();
            if (to > from) {
                moveStates.put(p, new LocationUtil(this, 0.0F, p.getLocation().getY()));
            } else {
                float yaw = ((LocationUtil) moveStates.get(p)).yaw;
                moveStates.put(p, new LocationUtil(this, yaw + (float) (from - to), p.getLocation().getY()));
            }
        }
        Player player = event.getPlayer();
        if (player.isFlying() || player.getFireTicks() > 0 || player.getVehicle() != null) {
            return;
        }
        double angle = ((LocationUtil) moveStates.get(player)).yaw;
        Material block1 = player.getLocation().getBlock().getType();
        Material block2 = player.getLocation().getBlock().getRelative(BlockFace.UP).getType();
        Material block1a = player.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
        Material block2a = player.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
        if (block1 != Material.SIGN && block1 != Material.WALL_SIGN && block2 != Material.SIGN && block2 != Material.WALL_SIGN
                && !block1.getData().getTypeName().toLowerCase().contains(messages[5])
                && !block2.getData().getTypeName().toLowerCase().contains(messages[5])
                && block1 != Material.AIR && block1a != Material.AIR && block2a != Material.AIR) {
            violations.put(player, new AngleMath(this, angle, 1));
            return;
        }
        if (angle > 0.0D) {
            if (!violations.containsKey(player)) {
                violations.put(player, new AngleMath(this, angle, 0));
                return;
            }
            AngleMath info = (AngleMath) violations.get(player);
            double angleDelta = angle - info.angle;
            double theoreticalAngle = 0.0D;
            if (lastHitTimes.containsKey(player)) {
                long lastHit = ((Long) lastHitTimes.get(player)).longValue();
                if (lastHit > System.currentTimeMillis())
                    theoreticalAngle += 1.6D;
                else
                    lastHitTimes.remove(player);
            }
            if (player.getAllowFlight())
                theoreticalAngle += 92.599999999999994D;
            if (player.isSneaking())
                theoreticalAngle += 1.2D;
            theoreticalAngle = ((double) info.count + 1.6D + theoreticalAngle) * speedFactor;
            if (angleDelta > theoreticalAngle) {
                VersionChecker result = ViolationHandler.check(player,  Settings.flightSettings);
                SessionManager.notifyWithCooldown(new MessageContext( Settings.flightSettings, player.getName(), -1, (new StringBuilder(messages[2])).append((new DecimalFormat(messages[6])).format(angleDelta).replaceAll("", "")).append(messages[3]).append((new DecimalFormat(messages[6])).format(theoreticalAngle).replaceAll("", "")).append("").toString(), 1), result.shouldAlert());
                if (result.shouldCancel()) {
                    Location targetSpot = player.getLocation();
                    player.teleport(targetSpot);
                    if (angle > 3D)
                        player.setFallDistance(player.getFallDistance());
                    else
                        player.setFallDistance(0.0F);
                }
            }
            info.angle = angle;
            info.count++;
            violations.put(player, info);
        } else {
            violations.put(player, new AngleMath(this, angle, 0));
        }
    }

    private static void readHeights(PlayerMoveEvent event) {
        double from = event.getFrom().getY();
        double to = event.getTo().getY();
    }

    @Override
    public final void onDamage(EntityDamageByEntityEvent event) {
        if (event.getEntity() instanceof Player) {
            Player damaged = (Player) event.getEntity();
            lastHitTimes.put(damaged, Long.valueOf(System.currentTimeMillis() + 700L));
        }
    }

    @Override
    public final void onTeleport(PlayerTeleportEvent event) {
        Player player = event.getPlayer();
        moveStates.put(player, new LocationUtil(this, 0.0F, event.getTo().getY()));
        violations.put(player, new AngleMath(this, 0.0D, 0));
    }

    @Override
    public final void onMove(PlayerMoveEvent event) {
        if (!Settings.flightSettings.isActive())
            return;
        if (!event.getPlayer().hasPermission(Settings.flightSettings.permission) && !event.getPlayer().isOp()) {
            readHeights(event);
            updateHeight(event);
            Player player = event.getPlayer();
            if (player.isFlying())
                return;
            if (player.getFireTicks() > 0 || player.getVehicle() != null) {
                return;
            }
            double angle = ((LocationUtil) moveStates.get(player)).yaw;
            Material block1 = player.getLocation().getBlock().getType();
            Material block2 = player.getLocation().getBlock().getRelative(BlockFace.UP).getType();
            Material block1a = player.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
            Material block2a = player.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
            if (block1 != Material.SIGN && block1 != Material.WALL_SIGN && block2 != Material.SIGN && block2 != Material.WALL_SIGN
                    && !block1.getData().getTypeName().toLowerCase().contains(messages[4])
                    && !block2.getData().getTypeName().toLowerCase().contains(messages[5])
                    && block1 != Material.AIR && block1a != Material.AIR && block2a != Material.AIR) {
                violations.put(player, new AngleMath(this, angle, 1));
                return;
            }
            if (angle > 0.0D) {
                if (!violations.containsKey(player)) {
                    violations.put(player, new AngleMath(this, angle, 0));
                    return;
                }
                AngleMath info = (AngleMath) violations.get(player);
                double angleDelta = angle - info.angle;
                double theoreticalAngle = 0.0D;
                if (lastHitTimes.containsKey(player)) {
                    long lastHit = ((Long) lastHitTimes.get(player)).longValue();
                    if (lastHit > System.currentTimeMillis())
                        theoreticalAngle += 1.6D;
                    else
                        lastHitTimes.remove(player);
                }
                if (player.getAllowFlight())
                    theoreticalAngle += 92.599999999999994D;
                if (player.isSneaking())
                    theoreticalAngle += 1.2D;
                theoreticalAngle = ((double) info.count + 1.6D + theoreticalAngle) * speedFactor;
                if (angleDelta > theoreticalAngle) {
                    VersionChecker result = ViolationHandler.check(player,  Settings.flightSettings);
                    SessionManager.notifyWithCooldown(new MessageContext( Settings.flightSettings, player.getName(), -1, (new StringBuilder(messages[0])).append((new DecimalFormat(messages[1])).format(angleDelta).replaceAll("", "")).append(messages[7]).append((new DecimalFormat(messages[6])).format(theoreticalAngle).replaceAll("", "")).append("").toString(), 1), result.shouldAlert());
                    if (result.shouldCancel()) {
                        Location targetSpot = player.getLocation();
                        player.teleport(targetSpot);
                        if (angle > 3D)
                            player.setFallDistance(player.getFallDistance());
                        else
                            player.setFallDistance(0.0F);
                    }
                }
                info.angle = angle;
                info.count++;
                violations.put(player, info);
            } else {
                violations.put(player, new AngleMath(this, angle, 0));
            }
        }
    }
}

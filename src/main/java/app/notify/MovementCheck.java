package app.notify;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

public final class MovementCheck extends Check {

    private HashMap invulnerableUntil;
    private ArrayList teleported;
    private double speedFactor;
    private HashMap fallStates;
    private HashMap airRecords;

    public MovementCheck() {
        super(Flags.MOVEMENT);
        invulnerableUntil = new HashMap();
        teleported = new ArrayList();
        fallStates = new HashMap();
        speedFactor = 0.07841D;
        airRecords = new HashMap();
    }

    private void trackFall(PlayerMoveEvent playermoveevent) {
        Player player = playermoveevent.getPlayer();
        if(!fallStates.containsKey(player)) {
            fallStates.put(player, new Geometry(this, 0.0F, player.getLocation().getY()));
            return;
        }
        double d = ((Geometry)fallStates.get(player)).pitch;
        double d1 = player.getLocation().getY();
        if(d1 <= d) {
            float f = ((Geometry)fallStates.get(player)).yaw;
            fallStates.put(player, new Geometry(this, f + (float)(d - d1), player.getLocation().getY()));
            return;
        } else {
            fallStates.put(player, new Geometry(this, 0.0F, player.getLocation().getY()));
            return;
        }
    }

    private void checkMove(PlayerMoveEvent playermoveevent) {
        Player player = playermoveevent.getPlayer();
        if(!fallStates.containsKey(player)) {
            fallStates.put(player, new Geometry(this, 0.0F, player.getLocation().getY()));
        } else {
            double d = ((Geometry)fallStates.get(player)).pitch;
            double d1 = player.getLocation().getY();
            if(d1 <= d) {
                float f = ((Geometry)fallStates.get(player)).yaw;
                fallStates.put(player, new Geometry(this, f + (float)(d - d1), player.getLocation().getY()));
            } else {
                fallStates.put(player, new Geometry(this, 0.0F, player.getLocation().getY()));
            }
        }
        Player player1;
        if((player1 = playermoveevent.getPlayer()).isFlying() || player1.getFireTicks() > 0 || player1.getVehicle() != null)
            return;
        double d2 = ((Geometry)fallStates.get(player1)).yaw;
        Material material = player1.getLocation().getBlock().getType();
        Material material1 = player1.getLocation().getBlock().getRelative(BlockFace.UP).getType();
        Material material2 = player1.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
        Material material3 = player1.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
        if(material != Material.SIGN && material != Material.WALL_SIGN && material1 != Material.SIGN && material1 != Material.WALL_SIGN && !(material.getData().getTypeName().toLowerCase().contains(strings[2])) && !(material1.getData().getTypeName().toLowerCase().contains(strings[4])) && material != Material.AIR && material2 != Material.AIR && material3 != Material.AIR) {
            airRecords.put(player1, new AirRecord(this, d2, 1));
            return;
        }
        if(!(d2 > 0.0D)) {
            airRecords.put(player1, new AirRecord(this, d2, 0));
            return;
        }
        if(!airRecords.containsKey(player1)) {
            airRecords.put(player1, new AirRecord(this, d2, 0));
            return;
        }
        AirRecord airrecord = (AirRecord)airRecords.get(player1);
        double d3 = d2 - airrecord.lastHeight;
        double d4 = 0.0D;
        if(invulnerableUntil.containsKey(player1)) {
            if((Long)invulnerableUntil.get(player1) > System.currentTimeMillis())
                d4 += 1.6000000000000001D;
            else
                invulnerableUntil.remove(player1);
        }
        if(player1.getAllowFlight())
            d4 += 92.6D;
        if(player1.isSneaking())
            d4 += 1.2D;
        double d5 = (airrecord.airTicks + 1.6000000000000001D + d4) * speedFactor;
        if(d3 > d5)
            if(teleported.contains(player1)) {
                teleported.remove(player1);
                return;
            } else {
                PluginState pluginstate = ViolationHandler.punish(player1, Flags.MOVEMENT);
                Notifier2.notifyPlayers(new Rule(Flags.MOVEMENT, player1.getName(), -1, (new StringBuilder(strings[6])).append((new DecimalFormat(strings[0])).format(d3).replaceAll("", "")).append(strings[5]).append((new DecimalFormat(strings[3])).format(d5).replaceAll("", "")).append("").toString(), 1), pluginstate.getHidden());
                if(pluginstate.getEnabled()) {
                    Location location = player1.getLocation();
                    player1.teleport(location);
                    if(d2 > 3D)
                        player1.setFallDistance(player1.getFallDistance());
                    else
                        player1.setFallDistance(0.0F);
                }
            }
        airrecord.lastHeight = d2;
        airrecord.airTicks++;
        airRecords.put(player1, airrecord);
    }

    private static void logHeights(PlayerMoveEvent playermoveevent) {
        playermoveevent.getFrom().getY();
        playermoveevent.getTo().getY();
    }

    @Override
    public final void onDamage(EntityDamageByEntityEvent entitydamagebyentityevent) {
        if(entitydamagebyentityevent.getEntity() instanceof Player) {
            Player player = (Player)entitydamagebyentityevent.getEntity();
            invulnerableUntil.put(player, System.currentTimeMillis() + 700L);
        }
    }

    @Override
    public final void onTeleport(PlayerTeleportEvent playerteleportevent) {
        Player player = playerteleportevent.getPlayer();
        if(!teleported.contains(player))
            teleported.add(player);
        fallStates.put(player, new Geometry(this, 0.0F, player.getLocation().getY()));
    }

    @Override
    public final void onMove(PlayerMoveEvent playermoveevent) {

        if (!Flags.MOVEMENT.isEnabled()) {
            return;
        }

        //Don't check for players who have the bypass permission!
        if (playermoveevent.getPlayer().hasPermission(Flags.MOVEMENT.permission) || playermoveevent.getPlayer().isOp()) {
            return;
        }

        playermoveevent.getFrom().getY();
        playermoveevent.getTo().getY();
        Player player = playermoveevent.getPlayer();
        // a teleport mark excuses only the first move after the teleport
        boolean justTeleported = teleported.remove(player);
        if(!fallStates.containsKey(player)) {
            fallStates.put(player, new Geometry(this, 0.0F, player.getLocation().getY()));
        } else {
            double lastY = ((Geometry)fallStates.get(player)).pitch;
            double y = player.getLocation().getY();
            if(y <= lastY) {
                float f = ((Geometry)fallStates.get(player)).yaw;
                fallStates.put(player, new Geometry(this, f + (float)(lastY - y), player.getLocation().getY()));
            } else {
                fallStates.put(player, new Geometry(this, 0.0F, player.getLocation().getY()));
            }
        }
        Player player1;
        if((player1 = playermoveevent.getPlayer()).isFlying() || player1.getFireTicks() > 0 || player1.getVehicle() != null)
            return;
        double d2 = ((Geometry)fallStates.get(player1)).yaw;
        Material material = player1.getLocation().getBlock().getType();
        Material material1 = player1.getLocation().getBlock().getRelative(BlockFace.UP).getType();
        Material material2 = player1.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
        Material material3 = player1.getLocation().getBlock().getRelative(BlockFace.UP).getRelative(BlockFace.UP).getRelative(BlockFace.UP).getType();
        if(material != Material.SIGN && material != Material.WALL_SIGN && material1 != Material.SIGN && material1 != Material.WALL_SIGN && !(material.getData().getTypeName().toLowerCase().contains(strings[4])) && !(material1.getData().getTypeName().toLowerCase().contains(strings[4])) && material != Material.AIR && material2 != Material.AIR && material3 != Material.AIR) {
            airRecords.put(player1, new AirRecord(this, d2, 1));
            return;
        }
        if(!(d2 > 0.0D)) {
            airRecords.put(player1, new AirRecord(this, d2, 0));
            return;
        }
        if(!airRecords.containsKey(player1)) {
            airRecords.put(player1, new AirRecord(this, d2, 0));
            return;
        }

        AirRecord record = (AirRecord) airRecords.get(player1);
        AirRecord at = record;
        double d = d2 - at.lastHeight;
        double d22 = 0.0D;
        if(invulnerableUntil.containsKey(player1)) {
            if((Long)invulnerableUntil.get(player1) > System.currentTimeMillis())
                d22 += 1.6000000000000001D;
            else
                invulnerableUntil.remove(player1);
        }
        if(player1.getAllowFlight())
            d22 += 92.6D;
        if(player1.isSneaking())
            d22 += 1.2D;
        double d3 = (at.airTicks + 1.6000000000000001D + d22) * speedFactor;

        if(d > d3)
            if(justTeleported) {
                return;
            } else {
                PluginState pluginstate = ViolationHandler.punish(player1, Flags.MOVEMENT);
                Notifier2.notifyPlayers(new Rule(Flags.MOVEMENT, player1.getName(), -1, (new StringBuilder(strings[1])).append((new DecimalFormat(strings[3])).format(d).replaceAll("", "")).append(strings[7]).append((new DecimalFormat(strings[3])).format(d3).replaceAll("", "")).append("").toString(), 1), pluginstate.getHidden());

                if(pluginstate.getEnabled()) {
                    Location location1 = player1.getLocation();
                    player1.teleport(location1);
                    if(d2 > 3D)
                        player1.setFallDistance(player1.getFallDistance());
                    else
                        player1.setFallDistance(0.0F);
                }
            }
        at.lastHeight = d2;
        at.airTicks++;
        airRecords.put(player1, at);
    }
    
    private static final String[] strings;
    
    // decodes the string table from two encoded blocks of length-prefixed chunks
    static {
        String[] decoded = new String[8];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = 7;
        int position = -1;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int length = chars.length;
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 27;
                        break;
                    case 1:
                        key = 53;
                        break;
                    case 2:
                        key = 49;
                        break;
                    case 3:
                        key = 32;
                        break;
                    case 4:
                        key = 26;
                        break;
                    case 5:
                        key = 75;
                        break;
                    default:
                        key = 125;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = 22;
            position = -1;
            lastBlock = true;
        }
        strings = decoded;
    }
}

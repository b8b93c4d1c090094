// Stand-in for the Bukkit API (not the real server).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
    Location getLocation();

    World getWorld();

    int getEntityId();

    UUID getUniqueId();

    boolean teleport(Location location);

    Vector getVelocity();

    int getFireTicks();

    float getFallDistance();

    void setFallDistance(float distance);

    boolean isOnGround();

    boolean isDead();

    Entity getVehicle();
}

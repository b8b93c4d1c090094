// Stand-in for the Bukkit API (not the real server): a block of an in-memory world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type;

    public Block(World world, int x, int y, int z, Material type) {
        this.world = world; this.x = x; this.y = y; this.z = z; this.type = type;
    }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public World getWorld() { return world; }
    public Location getLocation() { return new Location(world, x, y, z); }

    public Block getRelative(BlockFace face) { return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ); }
}

// Stand-in for CraftBukkit 1.8.8 (not the real server): a flat world in memory, stone up to y 63.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class CraftWorld implements World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<String, Block>();
    private final net.minecraft.server.v1_8_R3.WorldServer handle = new net.minecraft.server.v1_8_R3.WorldServer();

    public CraftWorld(String name) { this.name = name; }

    @Override
    public String getName() { return name; }

    public net.minecraft.server.v1_8_R3.WorldServer getHandle() { return handle; }

    @Override
    public synchronized Block getBlockAt(int x, int y, int z) {
        String key = x + "," + y + "," + z;
        Block block = blocks.get(key);
        if (block == null) {
            block = new Block(this, x, y, z, y < 64 ? Material.STONE : Material.AIR);
            blocks.put(key, block);
        }
        return block;
    }
}

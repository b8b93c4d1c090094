// Stand-in for CraftBukkit v1_7_R4 (not the real server): compiles the version adapters; members they call only.
package org.bukkit.craftbukkit.v1_7_R4;

import net.minecraft.server.v1_7_R4.WorldServer;

public class CraftWorld {
    public WorldServer getHandle() { return new WorldServer(); }
}

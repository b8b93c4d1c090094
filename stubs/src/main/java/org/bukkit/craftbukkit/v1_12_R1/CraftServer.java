// Stand-in for CraftBukkit v1_12_R1 (not the real server): compiles the version adapters; members they call only.
package org.bukkit.craftbukkit.v1_12_R1;

import net.minecraft.server.v1_12_R1.MinecraftServer;

public class CraftServer {
    public MinecraftServer getServer() { return new MinecraftServer(); }
}

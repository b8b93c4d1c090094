// Stand-in for CraftBukkit v1_7_R2 (not the real server): compiles the version adapters; members they call only.
package org.bukkit.craftbukkit.v1_7_R2;

import net.minecraft.server.v1_7_R2.MinecraftServer;

public class CraftServer {
    public MinecraftServer getServer() { return new MinecraftServer(); }
}

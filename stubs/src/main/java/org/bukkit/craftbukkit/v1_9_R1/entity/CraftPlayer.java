// Stand-in for CraftBukkit v1_9_R1 (not the real server): compiles the version adapters; members they call only.
package org.bukkit.craftbukkit.v1_9_R1.entity;

import net.minecraft.server.v1_9_R1.EntityPlayer;

public class CraftPlayer {
    public EntityPlayer getHandle() { return null; }
}

// Stand-in for net.minecraft.server v1_10_R1 (not the real server): compiles the version adapters; members they call only.
package net.minecraft.server.v1_10_R1;

import net.minecraft.server.StandInEntity;

public class Entity extends StandInEntity {
    protected World world;

    public World getWorld() { return world; }

    public boolean getFlag(int index) { return false; }
}

// Stand-in for net.minecraft.server v1_9_R2 (not the real server): compiles the version adapters; members they call only.
package net.minecraft.server.v1_9_R2;

public class Entity {
    private static int nextId = 1000;
    private final int id = nextId++;
    public double locX, locY, locZ;
    public float yaw, pitch;
    private boolean invisible;
    protected World world;

    public int getId() { return id; }

    public World getWorld() { return world; }

    public void setLocation(double x, double y, double z, float yaw, float pitch) { locX = x; locY = y; locZ = z; this.yaw = yaw; this.pitch = pitch; }

    public void setPosition(double x, double y, double z) { locX = x; locY = y; locZ = z; }

    public void setInvisible(boolean invisible) { this.invisible = invisible; }

    public boolean isInvisible() { return invisible; }

    public boolean getFlag(int index) { return false; }
}

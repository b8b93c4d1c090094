// Stand-in for net.minecraft.server (not the real server): what the Entity of every version keeps.
package net.minecraft.server;

public class StandInEntity {
    private static int nextId = 1000;
    private final int id = nextId++;
    public double locX, locY, locZ;
    public float yaw, pitch;
    private boolean invisible;

    public int getId() { return id; }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        locX = x; locY = y; locZ = z; this.yaw = yaw; this.pitch = pitch;
    }

    public void setPosition(double x, double y, double z) { locX = x; locY = y; locZ = z; }

    public void setInvisible(boolean invisible) { this.invisible = invisible; }

    public boolean isInvisible() { return invisible; }
}

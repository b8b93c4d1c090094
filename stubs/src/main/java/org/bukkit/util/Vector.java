// Stand-in for the Bukkit API (not the real server).
package org.bukkit.util;

public class Vector implements Cloneable {
    private double x, y, z;

    public Vector() { }

    public Vector(int x, int y, int z) { this((double) x, y, z); }

    public Vector(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }

    public Vector add(Vector v) { x += v.x; y += v.y; z += v.z; return this; }

    @Override
    public Vector clone() { return new Vector(x, y, z); }
}

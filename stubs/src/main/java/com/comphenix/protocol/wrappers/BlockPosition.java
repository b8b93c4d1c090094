// Stand-in for ProtocolLib (not the real library).
package com.comphenix.protocol.wrappers;

public class BlockPosition {
    private final int x, y, z;

    public BlockPosition(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    @Override
    public String toString() { return x + "," + y + "," + z; }
}

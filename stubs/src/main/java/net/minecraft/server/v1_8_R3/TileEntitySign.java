// Stand-in for net.minecraft.server v1_8_R3 (not the real server): compiles the version adapters; members they call only.
package net.minecraft.server.v1_8_R3;

public class TileEntitySign extends TileEntity {
    public boolean isEditable = true;
}

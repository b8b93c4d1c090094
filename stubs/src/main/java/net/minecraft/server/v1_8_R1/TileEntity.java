// Stand-in for net.minecraft.server v1_8_R1 (not the real server): compiles the version adapters; members they call only.
package net.minecraft.server.v1_8_R1;

public class TileEntity {
}

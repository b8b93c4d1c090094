// Stand-in for net.minecraft.server v1_8_R2 (not the real server): compiles the version adapters; members they call only.
package net.minecraft.server.v1_8_R2;

public class PacketPlayOutNamedEntitySpawn implements Packet {
    public PacketPlayOutNamedEntitySpawn(EntityHuman entity) {
    }
}

// Stand-in for net.minecraft.server v1_10_R1 (not the real server): compiles the version adapters; members they call only.
package net.minecraft.server.v1_10_R1;

public class PacketPlayOutEntityTeleport implements Packet {
    public PacketPlayOutEntityTeleport() {
    }

    public PacketPlayOutEntityTeleport(Entity entity) {
    }
}

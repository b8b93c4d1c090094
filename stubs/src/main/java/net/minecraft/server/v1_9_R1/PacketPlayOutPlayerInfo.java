// Stand-in for net.minecraft.server v1_9_R1 (not the real server): compiles the version adapters; members they call only.
package net.minecraft.server.v1_9_R1;

public class PacketPlayOutPlayerInfo implements Packet {
    public enum EnumPlayerInfoAction {
        ADD_PLAYER, REMOVE_PLAYER
    }

    public PacketPlayOutPlayerInfo(EnumPlayerInfoAction action, EntityPlayer... players) {
    }
}

// Stand-in for net.minecraft.server 1.8.8 (not the real server): the server-side player.
package net.minecraft.server.v1_8_R3;

public class EntityPlayer {
    public int ping;
}

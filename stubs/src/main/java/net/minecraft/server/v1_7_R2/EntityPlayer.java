// Stand-in for net.minecraft.server v1_7_R2 (not the real server): compiles the version adapters; members they call only.
package net.minecraft.server.v1_7_R2;

import net.minecraft.util.com.mojang.authlib.GameProfile;

public class EntityPlayer extends EntityHuman {
    public PlayerConnection playerConnection = new PlayerConnection();
    public int ping;

    public EntityPlayer(MinecraftServer server, WorldServer world, GameProfile profile, PlayerInteractManager manager) {
        this.world = world;
    }
}

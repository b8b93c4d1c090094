// Stand-in for Mojang authlib as repackaged in 1.7 (not the real library).
package net.minecraft.util.com.mojang.authlib;

import java.util.UUID;

public class GameProfile extends com.mojang.authlib.GameProfile {
    public GameProfile(UUID id, String name) {
        super(id, name);
    }
}

// Stand-in for Mojang authlib as repackaged in 1.7 (not the real server): compiles the version adapters; members they call only.
package net.minecraft.util.com.mojang.authlib;

import java.util.UUID;

public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }

    public String getName() { return name; }
}

// Stand-in for net.minecraft.server v1_7_R2 (not the real server): compiles the version adapters; members they call only.
package net.minecraft.server.v1_7_R2;

public class EntityLiving extends Entity {
    private float health = 20f;

    public void setHealth(float health) { this.health = health; }

    public float getHealth() { return health; }
}

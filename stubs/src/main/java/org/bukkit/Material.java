// Stand-in for the Bukkit API (not the real server): the legacy materials the plug-in names, with their ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), WATER(8), STATIONARY_WATER(9), LAVA(10), STATIONARY_LAVA(11),
    SIGN_POST(63), LADDER(65), WALL_SIGN(68), VINE(106), WEB(30), DIAMOND_SWORD(276), SIGN(323), BOAT(333);

    private final int id;

    Material(int id) { this.id = id; }

    public int getId() { return id; }

    public Class<? extends Material> getData() { return Material.class; }

    public boolean isSolid() {
        return this != AIR && this != WATER && this != STATIONARY_WATER && this != LAVA && this != STATIONARY_LAVA
            && this != SIGN_POST && this != WALL_SIGN && this != LADDER && this != VINE && this != WEB && this != SIGN
            && this != DIAMOND_SWORD && this != BOAT;
    }
}

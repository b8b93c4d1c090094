// Stand-in for net.minecraft.server v1_7_R1 (not the real server): compiles the version adapters; members they call only.
package net.minecraft.server.v1_7_R1;

public class Item {
    private final int id;

    private Item(int id) { this.id = id; }

    public static Item d(int id) { return new Item(id); }
}

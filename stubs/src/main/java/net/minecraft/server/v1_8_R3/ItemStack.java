// Stand-in for net.minecraft.server v1_8_R3 (not the real server): compiles the version adapters; members they call only.
package net.minecraft.server.v1_8_R3;

public class ItemStack {
    private final Item item;

    public ItemStack(Item item) { this.item = item; }
}

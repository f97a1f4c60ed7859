// Stand-in for Minecraft's item stack: empty or not.
package net.minecraft.world.item;

public final class ItemStack {

    private final boolean empty;

    public ItemStack(boolean empty) {
        this.empty = empty;
    }

    public boolean m_41619_() {
        return empty;
    }
}

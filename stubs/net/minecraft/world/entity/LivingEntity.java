// Stand-in for Minecraft's living entity: what it wears on its head, and whether it is dead.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {

    private final ItemStack head;
    private boolean dead;

    public LivingEntity(String name, Vec3 eyes, Level level, ItemStack head) {
        super(name, eyes, level);
        this.head = head;
    }

    /** HEAD is the only slot here. */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return head;
    }

    public boolean m_21224_() {
        return dead;
    }

    public void kill() {
        dead = true;
    }
}

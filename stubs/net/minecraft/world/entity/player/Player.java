// Stand-in for Minecraft's player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Concrete, unlike Minecraft's abstract Player.
 */
public class Player extends LivingEntity {

    public Player(String name, Vec3 eyes, Level level, ItemStack head) {
        super(name, eyes, level, head);
    }
}

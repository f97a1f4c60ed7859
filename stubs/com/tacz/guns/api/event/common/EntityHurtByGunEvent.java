// Stand-in for the gun mod's hurt event; Post is posted after a gun hit has done its damage.
package com.tacz.guns.api.event.common;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class EntityHurtByGunEvent extends Event {

    private final Entity hurtEntity;
    private final LivingEntity attacker;
    private final boolean headShot;

    public EntityHurtByGunEvent(Entity hurtEntity, LivingEntity attacker, boolean headShot) {
        this.hurtEntity = hurtEntity;
        this.attacker = attacker;
        this.headShot = headShot;
    }

    public Entity getHurtEntity() {
        return hurtEntity;
    }

    public LivingEntity getAttacker() {
        return attacker;
    }

    public boolean isHeadShot() {
        return headShot;
    }

    /**
     * Only Post here; the gun mod also posts a Pre.
     */
    public static class Post extends EntityHurtByGunEvent {

        public Post(Entity hurtEntity, LivingEntity attacker, boolean headShot) {
            super(hurtEntity, attacker, headShot);
        }
    }
}

// Stand-in for the gun mod's kill event, posted after a gun hit killed its target.
package com.tacz.guns.api.event.common;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class EntityKillByGunEvent extends Event {

    private final Entity killedEntity;
    private final LivingEntity attacker;
    private final boolean headShot;

    public EntityKillByGunEvent(Entity killedEntity, LivingEntity attacker, boolean headShot) {
        this.killedEntity = killedEntity;
        this.attacker = attacker;
        this.headShot = headShot;
    }

    public Entity getKilledEntity() {
        return killedEntity;
    }

    public LivingEntity getAttacker() {
        return attacker;
    }

    public boolean isHeadShot() {
        return headShot;
    }
}

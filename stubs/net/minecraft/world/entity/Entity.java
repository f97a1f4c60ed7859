// Stand-in for Minecraft's entity: a name, an id, its eye position and its level.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {

    private final String name;
    private final UUID id = UUID.randomUUID();
    private final Vec3 eyes;
    private final Level level;

    public Entity(String name, Vec3 eyes, Level level) {
        this.name = name;
        this.eyes = eyes;
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    public Component m_7755_() {
        return () -> name;
    }

    public UUID m_20148_() {
        return id;
    }

    public Vec3 m_146892_() {
        return eyes;
    }

    /** Squared distance from this entity (its eyes: the only position it has here) to a point. */
    public double m_20238_(Vec3 to) {
        double dx = eyes.f_82479_ - to.f_82479_, dy = eyes.f_82480_ - to.f_82480_, dz = eyes.f_82481_ - to.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }
}

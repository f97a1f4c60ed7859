package com.cyrinor;

import static com.cyrinor.CyriNor.LOGGER;
import static com.cyrinor.HeadshotConfig.BYSTANDERS_HEAR;
import static com.cyrinor.HeadshotConfig.BYSTANDER_VOLUME;
import static com.cyrinor.HeadshotConfig.DEATH_SOUND;
import static com.cyrinor.HeadshotConfig.DEATH_VOLUME;
import static com.cyrinor.HeadshotConfig.HEADSHOT_VOLUME;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Server-side playback. Only gun-fired hits reach here (from GunHitBridge).
 * Headshot sound is chosen by victim head-item slot: empty -> flesh,
 * anything worn -> metal-helmet.
 * Two-layer dedup: 3-tick headshot cooldown per victim, and non-headshot body
 * death only fires at tick end when no headshot hit that victim this tick.
 */
public final class HitSounds {

    public static final HitSounds INSTANCE = new HitSounds();

    // Minimum ticks between two headshot sounds for the same victim.
    private static final int HEADSHOT_COOLDOWN_TICKS = 3;
    private static final double BYSTANDER_RANGE = 16.0D;

    private static final Holder<SoundEvent> HEADSHOT_FLESH = event("headshot_flesh");
    private static final Holder<SoundEvent> HELMET_METAL = event("headshot_helmet_metal");
    private static final Holder<SoundEvent> DEATH_BODY = event("death_body");

    private static Holder<SoundEvent> event(String path) {
        return Holder.m_205709_(SoundEvent.m_262824_(
                new ResourceLocation(CyriNor.MOD_ID, path)));
    }

    /** A non-headshot gun hit awaiting the end-of-tick death check. */
    private record PendingKill(LivingEntity victim, LivingEntity attacker,
                               long tick) {}

    /**
     * Both maps and the tick counter are touched only from the server thread, through gun events
     * and server ticks, so there is no locking.
     */
    private final Map<UUID, Long> lastHeadshot = new HashMap<>();
    private final Map<UUID, PendingKill> pendingBody = new HashMap<>();
    private long tick;

    private int errors;

    private HitSounds() {}

    /** Called on the server thread for gun-fired hits on living targets. */
    void onGunHit(LivingEntity victim, LivingEntity attacker, boolean headshot) {
        try {
            if (!(victim.m_9236_() instanceof ServerLevel level)) return;
            if (!(victim instanceof Player) && !HeadshotConfig.INCLUDE_MOBS.get()) return;

            UUID id = victim.m_20148_();
            if (headshot) {
                Long last = lastHeadshot.get(id);
                // Example: a headshot at tick 10 blocks further headshots on that victim at ticks
                // 11 and 12; tick 13 plays again.
                if (last != null && tick - last < HEADSHOT_COOLDOWN_TICKS) return;
                lastHeadshot.put(id, tick);
                float vol = HEADSHOT_VOLUME.get().floatValue();
                // TACZ flagged the hit a headshot; the helmet check picks the
                // material sound (helmet -> metal, empty head slot -> flesh).
                if (victim.m_6844_(EquipmentSlot.HEAD).m_41619_()) {
                    broadcast(level, victim, attacker, true, vol, HEADSHOT_FLESH);
                } else {
                    broadcast(level, victim, attacker, true, vol, HELMET_METAL);
                }
            } else if (DEATH_SOUND.get()) {
                // Only the latest body hit per victim per tick is kept. The death check waits for
                // tick end so that a headshot later in the same tick can suppress it.
                pendingBody.put(id, new PendingKill(victim, attacker, tick));
            }
        } catch (Throwable t) {
            if (errors++ < 3) LOGGER.error("[CyriNor] onGunHit failed", t);
        }
    }

    /** Fire body-death sounds for non-headshot kills with no headshot this tick. */
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        try {
            if (!pendingBody.isEmpty()) {
                for (Map.Entry<UUID, PendingKill> entry : pendingBody.entrySet()) {
                    PendingKill p = entry.getValue();
                    Long hs = lastHeadshot.get(entry.getKey());
                    // Comparing against the pending hit's own tick means a headshot in an earlier
                    // tick does not suppress this death sound.
                    boolean headshotThisTick = hs != null && hs == p.tick();
                    if (headshotThisTick) continue; // headshot sound already played
                    if (!p.victim().m_21224_()) continue; // victim survived the hit
                    if (p.victim().m_9236_() instanceof ServerLevel level) {
                        broadcast(level, p.victim(), p.attacker(), false,
                                DEATH_VOLUME.get().floatValue(), DEATH_BODY);
                    }
                }
                // Cleared every tick: a hit that did not kill by the end of its tick never
                // produces a death sound later.
                pendingBody.clear();
            }
            tick++;
            if (tick % 200 == 0) {
                // Example: at tick 400, entries older than tick 300 are dropped. That is far
                // beyond the 3-tick cooldown, so dedup is unaffected.
                lastHeadshot.values().removeIf(last -> tick - last > 100);
            }
        } catch (Throwable t) {
            // Clearing on failure stops one bad entry from throwing on every following tick; tick
            // is not advanced in that case.
            pendingBody.clear();
            if (errors++ < 3) LOGGER.error("[CyriNor] tick failed", t);
        }
    }

    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent e) {
        lastHeadshot.clear();
        pendingBody.clear();
        // The counter restarts from 0, so stale lastHeadshot ticks from a previous server must be
        // cleared too, or they could block new headshots.
        tick = 0;
    }

    /**
     * Per-player send: the victim hears the sounds at full volume at its own
     * position, the shooter too when feedback is on, and bystanders in the
     * same level within range get a dimmed copy from the victim's head
     * position. All share one seed and pitch.
     */
    @SafeVarargs
    private void broadcast(ServerLevel level, LivingEntity victim, LivingEntity attacker,
                           boolean feedback, float volume, Holder<SoundEvent>... events) {
        if (volume <= 0f) return;
        long seed = level.m_213780_().m_188505_();
        // Pitch is 0.97 to 1.03; one seed and pitch per broadcast give every listener the same
        // variant.
        float pitch = 0.97F + level.m_213780_().m_188501_() * 0.06F;
        Vec3 head = victim.m_146892_();
        float bystander = volume * BYSTANDER_VOLUME.get().floatValue();
        boolean hear = BYSTANDERS_HEAR.get();
        for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
            // Players in other dimensions never hear anything, including the shooter.
            if (p.m_9236_() != level) continue;
            // The victim check comes first, so a self-inflicted hit is sent once, not twice.
            if (p == victim) {
                send(p, p.m_146892_(), volume, pitch, seed, events);
            } else if (feedback && p == attacker) {
                // The shooter hears the confirmation at its own position,
                // regardless of the distance to the victim.
                send(p, p.m_146892_(), volume, pitch, seed, events);
            } else if (hear && bystander > 0f
                    && p.m_20238_(head) <= BYSTANDER_RANGE * BYSTANDER_RANGE) {
                send(p, head, bystander, pitch, seed, events);
            }
        }
    }

    @SafeVarargs
    private static void send(ServerPlayer to, Vec3 at, float vol, float pitch,
                             long seed, Holder<SoundEvent>... events) {
        for (Holder<SoundEvent> ev : events) {
            // Packets go straight to each connection; nothing is played into the world, so only
            // the chosen players hear it.
            to.f_8906_.m_9829_(new ClientboundSoundPacket(
                    ev, SoundSource.PLAYERS,
                    at.f_82479_, at.f_82480_, at.f_82481_,
                    vol, pitch, seed));
        }
    }
}

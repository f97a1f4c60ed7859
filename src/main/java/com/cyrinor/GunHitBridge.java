/*
 * Connects TACZ gun-hit events to a Sink callback without linking against TACZ at compile time.
 * install checks that the mod is loaded and stores the handler in the static sink. For each listed
 * event class, it resolves the victim, attacker and headshot accessors by reflection and registers
 * a Hook on the Forge bus. On each event, the Hook calls those accessors and drops victims that
 * are not living or not on a ServerLevel. It then passes the victim, a living attacker or null,
 * and the headshot flag to sink. The static errors counter is shared by all hooks.
 */
package com.cyrinor;

import static com.cyrinor.CyriNor.LOGGER;

import java.lang.reflect.Method;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.ModList;

/**
 * Bridge to TACZ's post-hit gun events.
 *
 * The event classes and their victim / attacker / headshot accessors are
 * resolved by reflection: exact method names first, then a name heuristic.
 * Everything fails closed: a missing event class or unresolvable method
 * skips that event with a warning, and handler errors are logged at most
 * three times, never crashing the game.
 */
final class GunHitBridge {

    /**
     * Each name is tried in turn, and a missing class only skips that entry, so either event may
     * be hooked alone.
     */
    private static final String[] EVENT_CLASSES = {
            "com.tacz.guns.api.event.common.EntityHurtByGunEvent$Post",
            "com.tacz.guns.api.event.common.EntityKillByGunEvent",
    };

    /**
     * attacker is null when no attacker accessor was resolved or the accessor returned something
     * that is not a LivingEntity.
     */
    interface Sink {
        /** headshot = TACZ flagged the hit as a headshot. */
        void accept(LivingEntity victim, LivingEntity attacker, boolean headshot);
    }

    private static Sink sink;
    /**
     * Counts every handler failure, but only the first three are logged because the check is
     * errors++ < 3 (values 0, 1 and 2 pass).
     */
    private static int errors;

    private GunHitBridge() {}

    static void install(Sink handler) {
        // Returning here leaves sink null, which is harmless because no Hook is registered, so
        // handle never runs.
        if (!ModList.get().isLoaded("tacz")) {
            LOGGER.warn("[CyriNor] TACZ not loaded - mod is idle.");
            return;
        }
        sink = handler;
        for (String cn : EVENT_CLASSES) {
            Class<?> cls;
            try {
                // initialize=false loads the class without running its static initializers;
                // LinkageError covers a class that exists but cannot be linked.
                cls = Class.forName(cn, false, GunHitBridge.class.getClassLoader());
            } catch (ClassNotFoundException | LinkageError e) {
                LOGGER.warn("[CyriNor] TACZ event {} not found, skipped.", cn);
                continue;
            }
            // Exact names win; otherwise the first public no-arg Entity-returning method whose
            // lowercased name contains any hint is used, so getTargetEntity would match through
            // "target".
            Method victimMethod = pick(cls,
                    new String[] {"getHurtEntity", "getKilledEntity"},
                    "hurt", "kill", "victim", "target");
            Method attackerMethod = pick(cls,
                    new String[] {"getAttacker"},
                    "attacker", "shooter", "owner", "killer");
            Method headMethod = pickBool(cls,
                    "isHeadShot", "isHeadshot");
            // The attacker accessor is optional and only disables shooter feedback, while the
            // victim and headshot accessors are required for a hook.
            if (victimMethod == null || headMethod == null) {
                LOGGER.warn("[CyriNor] cannot resolve methods of {} (victim={}, headshot={}), skipped.",
                        cn, victimMethod, headMethod);
                continue;
            }
            if (attackerMethod != null && attackerMethod.equals(victimMethod)) {
                // The heuristic resolved the victim accessor as the attacker;
                // never credit the victim as the shooter.
                attackerMethod = null;
            }
            Hook hook = new Hook(cls.getSimpleName(), victimMethod, attackerMethod, headMethod);
            // LOWEST priority with receiveCancelled=true runs after other listeners and still
            // fires for events they cancelled.
            MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, true, cls, hook::handle);
            LOGGER.info("[CyriNor] hooked {} (victim={}, attacker={}, headshot={})",
                    cls.getSimpleName(), victimMethod.getName(),
                    attackerMethod == null ? "none" : attackerMethod.getName(),
                    headMethod.getName());
        }
    }

    /** Resolve a no-arg method returning an Entity: exact name first, then heuristic. */
    private static Method pick(Class<?> c, String[] preferred, String... hints) {
        for (String p : preferred) {
            try {
                Method m = c.getMethod(p);
                // A preferred name with a non-Entity return type is skipped rather than returned,
                // which leaves the heuristic below as the fallback.
                if (!Entity.class.isAssignableFrom(m.getReturnType())) continue;
                return open(m);
            } catch (ReflectiveOperationException ignored) {}
        }
        // getMethods order is not specified, so when several methods match a hint, whichever comes
        // first in that array wins, regardless of hint order.
        for (Method m : c.getMethods()) {
            if (m.getParameterCount() != 0) continue;
            if (!Entity.class.isAssignableFrom(m.getReturnType())) continue;
            String n = m.getName().toLowerCase();
            for (String hint : hints) {
                if (n.contains(hint)) return open(m);
            }
        }
        return null;
    }

    private static Method pickBool(Class<?> c, String... preferred) {
        for (String p : preferred) {
            try {
                Method m = c.getMethod(p);
                // Only primitive boolean is accepted, so an accessor returning the Boolean wrapper
                // falls through to the heuristic and then fails it too.
                if (m.getReturnType() != boolean.class) continue;
                return open(m);
            } catch (ReflectiveOperationException ignored) {}
        }
        for (Method m : c.getMethods()) {
            if (m.getParameterCount() != 0) continue;
            if (m.getReturnType() != boolean.class) continue;
            // Any public no-arg boolean method whose name contains "head" is accepted.
            if (m.getName().toLowerCase().contains("head")) return open(m);
        }
        return null;
    }

    private static Method open(Method m) {
        // A failed setAccessible is ignored and the method is returned unchanged.
        try { m.setAccessible(true); } catch (RuntimeException ignored) {}
        return m;
    }

    /** Resolved accessors for one event class. */
    private static final class Hook {
        final String name;
        final Method victim, head, attacker;

        Hook(String name, Method victim, Method attacker, Method head) {
            this.name = name;
            this.victim = victim;
            this.attacker = attacker;
            this.head = head;
        }

        void handle(Event e) {
            try {
                Object v = victim.invoke(e);
                if (!(v instanceof LivingEntity target)) return;
                if (!(target.m_9236_() instanceof ServerLevel)) return;
                Object a = attacker == null ? null : attacker.invoke(e);
                // Boolean.TRUE.equals maps a null or non-Boolean result to false instead of
                // throwing.
                boolean headshot = Boolean.TRUE.equals(head.invoke(e));
                if (HeadshotConfig.DEBUG.get()) {
                    LOGGER.info("[CyriNor] {} victim={} headshot={} dead={}",
                            name, target.m_7755_().getString(), headshot, target.m_21224_());
                }
                sink.accept(target, a instanceof LivingEntity la ? la : null, headshot);
            } catch (Throwable t) {
                // Catching Throwable also absorbs InvocationTargetException from a throwing
                // accessor, so one bad event never propagates onto the event bus.
                if (errors++ < 3) LOGGER.error("[CyriNor] hit handler failed", t);
            }
        }
    }
}

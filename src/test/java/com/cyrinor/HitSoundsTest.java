/*
 * Drives the server with typed commands and checks the sound lines each player is sent, with the
 * mod and the gun mod loaded together. Loading goes through static state (ModList, the loading
 * context, the event buses), so it runs once in a @BeforeAll. Each test instance has its own
 * Server and so its own players. Before each test, a stop command and reset config values keep
 * earlier tests' cooldowns and settings out.
 */
package com.cyrinor;

import static com.cyrinor.HeadshotConfig.BYSTANDERS_HEAR;
import static com.cyrinor.HeadshotConfig.BYSTANDER_VOLUME;
import static com.cyrinor.HeadshotConfig.DEATH_SOUND;
import static com.cyrinor.HeadshotConfig.DEATH_VOLUME;
import static com.cyrinor.HeadshotConfig.HEADSHOT_VOLUME;
import static com.cyrinor.HeadshotConfig.INCLUDE_MOBS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Server;

/** The mod loaded with the gun mod, as the stand-in server joins them; a fresh world per test. */
class HitSoundsTest {

    /**
     * Standard error from loading, kept for the hook test.
     */
    static String bootLog;
    final Server server = new Server();

    @BeforeAll
    static void boot() {
        bootLog = capture(System.err, System::setErr, () -> load(CyriNor.class.getName(), "com.tacz.guns.GunMod"));
    }

    @BeforeEach
    void defaults() {
        // Posts ServerStoppedEvent, which clears the cooldown (see stopClearsTheCooldown); the
        // setters undo config changes made by earlier tests to these static values.
        run(server, "stop");
        HEADSHOT_VOLUME.set(1.0);
        DEATH_VOLUME.set(1.0);
        BYSTANDERS_HEAR.set(true);
        BYSTANDER_VOLUME.set(0.7);
        DEATH_SOUND.set(true);
        INCLUDE_MOBS.set(false);
    }

    @Test
    void loadingWithTheGunModHooksBothEvents() {
        assertTrue(bootLog.contains("hooked Post") && bootLog.contains("hooked EntityKillByGunEvent"), bootLog);
    }

    @Test
    void headshotSoundFollowsTheHelmetAndReachesVictimShooterAndNearbyPlayers() {
        // Near is about 11.7 blocks from V and should hear. Far is about 16.0 away and should not.
        // Other shares V's spot but is in the nether level. H wears a helmet.
        run(server, "player V 0 64 0", "player S 40 64 0", "player Near 10 64 6", "player Far 16 64 1",
                "player Other 0 64 0 nether", "player H 80 64 0 helmet");
        // Victim and shooter hear at full volume at their own eyes; a bystander hears at the
        // victim's eyes at 1.0 × 0.7.
        assertEquals(List.of(
                "V hears cyrinor:headshot_flesh vol=1.00 at 0.0 64.0 0.0",
                "S hears cyrinor:headshot_flesh vol=1.00 at 40.0 64.0 0.0",
                "Near hears cyrinor:headshot_flesh vol=0.70 at 0.0 64.0 0.0"), run(server, "hit V S head"));
        assertEquals(List.of(
                "S hears cyrinor:headshot_helmet_metal vol=1.00 at 40.0 64.0 0.0",
                "H hears cyrinor:headshot_helmet_metal vol=1.00 at 80.0 64.0 0.0"), run(server, "hit H S head"));
        // A player who shoots themselves should get only one line.
        assertEquals(1, run(server, "hit Far Far head").stream().filter(l -> l.startsWith("Far ")).count());
    }

    @Test
    void secondHeadshotOnTheSameVictimIsDroppedWithinThreeTicks() {
        run(server, "player V 0 64 0");
        // A '-' names nobody, so the shooter is null and one line is expected. The kill two ticks
        // later is silent; after a third tick the hit plays again.
        assertEquals(1, run(server, "hit V - head").size());
        assertEquals(List.of(), run(server, "tick 2", "kill V - head"));
        assertEquals(1, run(server, "tick", "hit V - head").size());
    }

    @Test
    void bodyKillPlaysDeathAtTickEndOnlyForAKilledPlayerWithNoHeadshotThatTick() {
        run(server, "player V 0 64 0", "player S 5 64 0", "player A 0 64 0", "player B 0 64 0", "mob M 0 64 0");
        // The body kill sends nothing until the tick ends. Then dead V hears at 1.00, and S, A and
        // B at 0.70, all at V's spot. Mob M hears nothing, since it is not in the player list.
        assertEquals(List.of(), run(server, "kill V S body"));
        assertEquals(List.of(
                "V hears cyrinor:death_body vol=1.00 at 0.0 64.0 0.0",
                "S hears cyrinor:death_body vol=0.70 at 0.0 64.0 0.0",
                "A hears cyrinor:death_body vol=0.70 at 0.0 64.0 0.0",
                "B hears cyrinor:death_body vol=0.70 at 0.0 64.0 0.0"), run(server, "tick"));
        // A body hit alone does not mark A dead, so no death sound follows.
        assertEquals(List.of(), run(server, "hit A S body", "tick"));
        List<String> headThenKill = run(server, "hit B S head", "kill B S body", "tick");
        assertTrue(!headThenKill.isEmpty() && headThenKill.stream().noneMatch(l -> l.contains("death_body")), "" + headThenKill);
        // A mob's death stays silent until INCLUDE_MOBS is set; then V, S, A and B each get one
        // line.
        assertEquals(List.of(), run(server, "kill M S body", "tick"));
        INCLUDE_MOBS.set(true);
        assertEquals(4, run(server, "mob M 0 64 0", "kill M S body", "tick").size());
    }

    @Test
    void configValuesChangeTheOutcome() {
        run(server, "player V 0 64 0", "player Near 3 64 0");
        HEADSHOT_VOLUME.set(0.5);
        // 0.5 × the 0.7 bystander volume gives Near 0.35.
        assertEquals(List.of(
                "V hears cyrinor:headshot_flesh vol=0.50 at 0.0 64.0 0.0",
                "Near hears cyrinor:headshot_flesh vol=0.35 at 0.0 64.0 0.0"), run(server, "hit V - head"));
        BYSTANDERS_HEAR.set(false);
        // Three ticks pass the cooldown, so each later hit can play again.
        assertEquals(List.of("V hears cyrinor:headshot_flesh vol=0.50 at 0.0 64.0 0.0"), run(server, "tick 3", "hit V - head"));
        HEADSHOT_VOLUME.set(0.0);
        assertEquals(List.of(), run(server, "tick 3", "hit V - head"));
        DEATH_SOUND.set(false);
        assertEquals(List.of(), run(server, "tick", "kill V - body", "tick"));
    }

    @Test
    void stopClearsTheCooldown() {
        run(server, "player V 0 64 0", "tick 5", "hit V - head");
        assertEquals(1, run(server, "stop", "hit V - head").size());
    }

    /**
     * Wraps the checked reflection exception so that load can run inside a Runnable lambda.
     */
    static void load(String... mods) {
        try {
            Server.load(mods);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The sounds that the commands send, a line each, pitch and seed left out. */
    static List<String> run(Server server, String... commands) {
        String out = capture(System.out, System::setOut, () -> {
            for (String c : commands) server.command(c);
        });
        // Pitch and seed come from the level's random source, so they are cut to keep lines
        // comparable.
        return out.lines().map(l -> l.replaceAll(" pitch=.*", "")).toList();
    }

    static String capture(PrintStream original, Consumer<PrintStream> redirect, Runnable action) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush sends every printed line to the buffer; the finally block restores the
        // original stream even when the action throws.
        redirect.accept(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            redirect.accept(original);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }
}

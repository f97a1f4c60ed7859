/*
 * Loads the mod without the gun mod and expects an idle message, with no sound for hits, kills or
 * ticks.
 */
package com.cyrinor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import standin.Server;

/** The mod loaded alone, in a JVM of its own. */
class IdleWithoutGunModTest {

    @Test
    void withoutTheGunModTheModIsIdleAndHitsPlayNothing() {
        String log = HitSoundsTest.capture(System.err, System::setErr, () -> HitSoundsTest.load(CyriNor.class.getName()));
        assertTrue(log.contains("TACZ not loaded - mod is idle."), log);
        assertEquals(List.of(), HitSoundsTest.run(new Server(),
                "player V 0 64 0", "player S 1 64 0", "hit V S head", "kill S V body", "tick"));
    }
}

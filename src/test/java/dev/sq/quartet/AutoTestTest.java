package dev.sq.quartet;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The project's own AutoTest script, armed by its marker file, passes in the launcher. */
class AutoTestTest {
    @Test
    void autoTestPassesAndStopsTheGame() {
        Play.start("_quartet_autotest", "");
        Play.run("tick 600");
        String log = Play.seen();
        assertTrue(log.contains("AUTO-TEST RESULT: PASS (0 failures)"), log);
        assertFalse(log.contains("CHECK FAIL"), log);
        assertFalse(Play.mc.running, "the game stops by itself");
    }
}

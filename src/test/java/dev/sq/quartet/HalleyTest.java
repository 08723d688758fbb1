/*
 * Starts its own game with a halley slot beside a preview, opens the view and fires once. The
 * Halley spell lands at slot 0's ring position, z 0.5 - 150 = -149.5, and the summary names SS-05
 * alone because the preview fires nothing.
 */
package dev.sq.quartet;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sq.quartet.client.QuartetLayout;

import org.junit.jupiter.api.Test;

/** With SS-05 Halley installed, Halley is offered and a Halley screen fires Halley's spell. */
class HalleyTest {
    @Test
    void aHalleyScreenFiresHalleysSpell() {
        Play.start("config/star_quartet.properties", "screens=2\nslot.0=halley\nslot.1=preview\n");
        Play.ready();
        assertTrue(QuartetLayout.options().contains("halley"));
        Play.run("key p", "tick 5", "use", "tick 2");
        assertTrue(Play.seen().contains("[Shooting Star] spell dev.ss05.halley.compat.HalleySpell at (0.5, 64.0, -149.5) "),
                Play.seen());
        assertTrue(Play.messages().contains("[CHAT] SS-05  //  STELLAR QUARTET"), Play.messages().toString());
    }
}

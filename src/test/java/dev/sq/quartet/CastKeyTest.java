/*
 * Drives the cast key through one started game in a fixed order, because each test relies on the
 * state the previous one left: game mode, held item, whether the quad view is on, and the cooldown
 * after a session ends. Chat and action-bar lines come from the launcher's message list. Counting
 * them after a saved position shows what a single press produced.
 */
package dev.sq.quartet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sq.quartet.client.QuadState;
import dev.sq.quartet.client.WsSetup;

import net.minecraft.class_5522;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The cast key P, the social key on the same key, the cooldown and the kill switch. */
@TestMethodOrder(OrderAnnotation.class)
class CastKeyTest {
    /**
     * Vanilla's reply to this key outside multiplayer; seeing it means the press went to vanilla,
     * not to the quartet.
     */
    private static final String SOCIAL = "[ACTION BAR] Social Interactions is only available in Multiplayer worlds";

    @BeforeAll
    static void start() {
        Play.start();
        Play.run("tick 2");
    }

    private static int since(int mark, String line) {
        // Counts exact matches only, so a line with extra text does not count.
        return (int) Play.messages().subList(mark, Play.messages().size()).stream().filter(line::equals).count();
    }

    @Test
    @Order(1)
    void withoutTheRemoteOrInSurvivalNothingOpens() {
        // Each press fails on one condition: the first lacks the remote (in creative), the second
        // has the remote but is in survival.
        Play.run("gamemode creative", "give nothing", "key p", "tick 1");
        assertEquals("[ACTION BAR] Hold the Stellar Remote to open the Stellar Quartet", Play.lastMessage());
        Play.run("give stellar_remote", "gamemode survival", "key p", "tick 1");
        assertEquals("[ACTION BAR] The Stellar Quartet needs creative or spectator mode", Play.lastMessage());
        assertFalse(QuadState.active);
        assertNull(Play.mc.field_1755);
    }

    @Test
    @Order(2)
    void pOpensTheViewAndPExitsIt() {
        int mark = Play.messages().size();
        Play.run("gamemode creative", "key p", "tick 1");
        assertTrue(QuadState.active);
        assertTrue(Play.mc.field_1690.field_1842, "GUI hidden");
        // No social line since the mark shows the quartet consumed the press.
        assertEquals(0, since(mark, SOCIAL), "social key taken");
        assertEquals("[ACTION BAR] Stellar Quartet: 4 screens, 3 strikes - attack aims, use fires", Play.lastMessage());
        Play.run("key p", "tick 1");
        assertFalse(QuadState.active);
        assertFalse(Play.mc.field_1690.field_1842);
    }

    @Test
    @Order(3)
    void aNewSessionWaitsOutTheCooldown() {
        // The previous test just ended a session, so this press falls inside the cooldown; 60
        // ticks later the same press starts a session.
        Play.run("gamemode spectator", "key p", "tick 1");
        assertFalse(QuadState.active);
        assertEquals(SOCIAL, Play.lastMessage(), "the key is vanilla's during the cooldown");
        Play.run("tick 60", "key p", "tick 1");
        assertTrue(QuadState.active);
    }

    @Test
    @Order(4)
    void theSocialScreenOpensOnlyWhenTheQuartetCannotStart() {
        // With lan set, a press the quartet refuses opens a class_5522 screen; the flag is cleared
        // at the end so later tests see the action-bar reply again.
        Play.mc.lan = true;
        // The survival press is refused; the creative press afterwards starts the view, and the
        // screen is closed. The 61-tick waits here clear the cooldown between sessions.
        Play.run("gamemode survival", "key p", "tick 61", "gamemode creative", "key p", "tick 1");
        assertNull(Play.mc.field_1755);
        assertTrue(QuadState.active);
        Play.run("key p", "tick 61", "gamemode survival");
        int mark = Play.messages().size();
        Play.run("key p", "tick 1");
        assertInstanceOf(class_5522.class, Play.mc.field_1755);
        // The refused press adds no message; the opened screen is its only effect.
        assertEquals(mark, Play.messages().size(), "the cast key's press is dropped");
        Play.run("key escape", "gamemode creative", "tick 2");
        assertFalse(QuadState.active);
        // A start from the H menu, the sheet or AutoTest closes an open social screen.
        Play.run("gamemode survival", "key p", "tick 1", "gamemode creative");
        assertInstanceOf(class_5522.class, Play.mc.field_1755);
        // Starting through QuadState.start directly, not the key, shows the start itself closes
        // the open screen.
        QuadState.start(Play.mc);
        assertNull(Play.mc.field_1755);
        assertTrue(QuadState.active);
        Play.run("key p", "tick 61");
        Play.mc.lan = false;
    }

    @Test
    @Order(5)
    void pressesWhileTheSetupSheetIsOpenAreDropped() {
        Play.run("key p", "tick 1", "key h", "tick 5");
        assertTrue(WsSetup.open);
        // Had this press been handled it would have closed the view, so the view is still active
        // after the sheet closes.
        Play.run("key p", "tick 1", "key escape", "tick 10");
        assertFalse(WsSetup.open);
        assertTrue(QuadState.active);
    }

    @Test
    @Order(6)
    void aFailureAtADemoSeamSwitchesTheQuartetOff() {
        // An empty main hand makes the use press fail inside the demo's code; the quartet turns
        // off, restores the GUI and reports the mismatch.
        Play.mc.field_1724.mainHand = null;
        Play.run("use", "tick 1");
        assertFalse(QuadState.active);
        assertFalse(Play.mc.field_1690.field_1842);
        assertEquals("[ACTION BAR] Stellar Quartet is off: the demo mod does not match this version", Play.lastMessage());
        int mark = Play.messages().size();
        // Two presses, 61 ticks apart and with the remote given back, each produce only the social
        // line, and the disabling line is logged once: the switch holds for the session.
        Play.run("key p", "tick 1", "give stellar_remote", "tick 61", "key p", "tick 1");
        assertFalse(QuadState.active);
        assertEquals(2, Play.messages().size() - mark);
        assertEquals(2, since(mark, SOCIAL));
        // The limit of -1 keeps trailing empty pieces, so the piece count minus one is the exact
        // number of occurrences.
        assertEquals(1, Play.seen().split("disabling Stellar Quartet for this session", -1).length - 1);
    }
}

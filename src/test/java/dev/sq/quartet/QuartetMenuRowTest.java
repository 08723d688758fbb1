/*
 * Starts one client with a tuning file. Through Play's inputs and the demo's static fields, read
 * by reflection, it checks how StarQuartetMenu adds and handles the Stellar Quartet row in the H
 * menu: its hint, list order and id lookups, the reticle, the click into the setup sheet, the
 * survival refusal, the tuning clamps and the failure path. The tests run in @Order on shared
 * state: the first stores the row in quartet for the rest, and the survival test switches back to
 * creative before it ends. The last test breaks the row on purpose, so it must stay last.
 */
package dev.sq.quartet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.shootingstardemo.client.magic.b;
import cyou.rimuru.shootingstardemo.client.magic.g;
import cyou.rimuru.shootingstardemo.client.magic.h;
import cyou.rimuru.shootingstardemo.client.magic.k;
import cyou.rimuru.shootingstardemo.magic.d;
import cyou.rimuru.shootingstardemo.magic.e;
import cyou.rimuru.shootingstardemo.star.l;

import dev.sq.quartet.client.QuartetClient;
import dev.sq.quartet.client.WsSetup;
import dev.sq.quartet.menu.StarQuartetMenu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.AbstractList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The Stellar Quartet row in the demo's H menu: its install, hooks, click, tuning and reticle. */
@TestMethodOrder(OrderAnnotation.class)
class QuartetMenuRowTest {
    private static final e TIER = cyou.rimuru.shootingstardemo.registry.f.a;
    private static final Class<?> KEYS = cyou.rimuru.shootingstardemo.client.magic.f.class;
    /**
     * Set by the first test from the demo's key map and compared by later ones; it stays null if
     * that test did not run.
     */
    private static d quartet;

    @BeforeAll
    static void start() {
        // The file is in place before the client starts: power 2, damage 7 and speed 0.5 for the
        // quartet, and power 0.5 for the_shooting_star.
        Play.start("config/shootingstardemo-tuning.properties",
                "stellar.quartet.power=2\nstellar.quartet.damage=7\nstellar.quartet.speed=0.5\n"
                        + "stellar.the_shooting_star.power=0.5\n");
        Play.ready();
    }

    @Test
    @Order(1)
    void theMenuInstallsTheRowWithItsSavedTuning() throws Exception {
        Map<?, ?> byKey = (Map<?, ?>) get(KEYS, "d");
        // The row is absent until the menu is opened with H, so installing it waits for the menu.
        assertFalse(byKey.containsKey(QuartetClient.KEY_QUARTET));
        Play.run("key h", "tick 10");
        quartet = (d) byKey.get(QuartetClient.KEY_QUARTET);
        assertEquals("Stellar Quartet", quartet.c());
        // The reverse map must give the key back for the same row object.
        assertEquals(QuartetClient.KEY_QUARTET, ((Map<?, ?>) get(KEYS, "c")).get(quartet));
        assertEquals(1000, ((Map<?, ?>) get(e.class, "g")).get(quartet));
        assertSame(TIER, ((Map<?, ?>) get(e.class, "f")).get(quartet));
        // The damage of 7 in the file comes back as 5, while power 2 and speed 0.5 pass unchanged.
        assertArrayEquals(new float[] {2f, 5f, 0.5f}, StarQuartetMenu.quartetTuning());
    }

    @Test
    @Order(2)
    void theHighlightedRowShowsItsPowerHint() {
        // Four steps down reach the quartet's row; its hint carries the file's power 2 plus the
        // extra text.
        Play.run("scroll -1", "scroll -1", "scroll -1", "scroll -1", "tick 1");
        assertEquals("[HINT] Power x2.0 scales every strike of the quartet", lastHint());
        Play.run("scroll 1", "scroll 1", "scroll 1", "scroll 1", "tick 1");
        // Four steps back reach a row whose hint shows the file's 0.5 for the_shooting_star, with
        // no extra text.
        assertEquals("[HINT] Power x0.5", lastHint());
    }

    @Test
    @Order(3)
    void theHooksListAndResolveTheRow() throws Exception {
        // Starts again on the quartet row, row 4; one more step lands on row 5, drawn in a
        // different colour.
        Play.run("scroll -1", "scroll -1", "scroll -1", "scroll -1", "tick 1");
        assertEquals(0x9BE8FF, row(4));
        Play.run("scroll -1", "tick 1");
        assertEquals(0x8A9099, row(5));
        // The demo's own lookup, reached by reflection, resolves quartet to the row and leaves
        // gungnir to the demo.
        assertSame(quartet, menu("b", "quartet"));
        assertSame(l.b, menu("b", "gungnir"));
        // Given [b.a, l.a], the list comes back as l.a, then quartet, then b.a; a tier built with
        // an empty list gets null instead of a list.
        assertEquals(List.of(l.a, quartet, b.a), StarQuartetMenu.listOrder(TIER, List.of(b.a, l.a)));
        assertNull(StarQuartetMenu.listOrder(new e(TIER.a, TIER.item, List.of()), List.of(l.a)));
        // An id that is not the quartet's is not handled and returns false.
        assertFalse(StarQuartetMenu.onRowClicked("skill:gungnir"));
    }

    @Test
    @Order(4)
    void theMenuReticleEasesOffItsHover() {
        Play.run("tick 10");
        // 64 matching pixels at rest; after stepping to another row and back, the count is still
        // above 64 a tick later, so the size eases back instead of snapping.
        assertEquals(64, reticle());
        Play.run("scroll 1", "tick 1", "scroll -1", "tick 1");
        assertTrue(reticle() > 64, "still swollen a tick after leaving a skill row");
        Play.run("scroll 1", "tick 1");
    }

    @Test
    @Order(5)
    void choosingTheRowOpensTheSheetFourTicksLater() throws Exception {
        // One tick after Enter, row 4 and the corner pixel are both pure white.
        Play.run("key enter", "tick 1");
        assertEquals(0xFFFFFF, row(4));
        assertEquals(0xFFFFFF, px(2, 2), "the wipe is held white");
        // h.b() is true three ticks after Enter and false at four, with the sheet still shut; the
        // sheet is open at five.
        Play.run("tick 2");
        assertTrue(h.b());
        Play.run("tick 1");
        assertFalse(h.b());
        assertFalse(WsSetup.open);
        Play.run("tick 1");
        assertTrue(WsSetup.open);
        // The demo's chosen field must hold l.a after the choice.
        assertSame(l.a, get(h.class, "chosen"));
        // Two Escapes, with ticks between them, leave neither h.b() nor the sheet open.
        Play.run("key escape", "tick 8", "key escape", "tick 2");
        assertFalse(h.b() || WsSetup.open);
    }

    @Test
    @Order(6)
    void inSurvivalTheRowIsDenied() throws Exception {
        // In survival, the choice is refused with this message and row 4 is drawn dark.
        Play.run("gamemode survival", "key h", "tick 10", "key enter", "tick 1");
        assertEquals("[ACTION BAR] The Stellar Quartet needs creative or spectator mode", Play.lastMessage());
        assertEquals(0x202020, row(4));
        // Calling the demo's c method directly on the id adds exactly one message.
        int seen = Play.messages().size();
        menu("c", "quartet");
        assertEquals(seen + 1, Play.messages().size());
        Play.run("tick 6");
        // Six ticks on, h.b() is true and no sheet has opened; creative is restored for the later
        // tests.
        assertTrue(h.b());
        assertFalse(WsSetup.open);
        Play.run("key escape", "gamemode creative", "tick 1");
    }

    @Test
    @Order(7)
    @SuppressWarnings("unchecked")
    void theTuningIsTheDemoSlidersClamped() throws Exception {
        // Writing into the demo's float array for the row changes what quartetTuning returns with
        // no further step: power 9 comes back as 3, damage 1 as 2, and a NaN speed as 1.
        float[] slot = ((Map<d, float[]>) get(g.class, "b")).get(quartet);
        slot[0] = 9f;
        slot[1] = 1f;
        slot[2] = Float.NaN;
        assertArrayEquals(new float[] {3f, 2f, 1f}, StarQuartetMenu.quartetTuning());
        // In-range values then reach the power hint and, after P and a use, the strike's logged
        // size, damage and speed; gungnir, with no power set in the file, shows 1.0.
        slot[0] = 2.5f;
        slot[1] = 20f;
        slot[2] = 1.5f;
        assertEquals("Power x2.5 scales every strike of the quartet", k.e("power:stellar:quartet").getString());
        assertEquals("Power x1.0", k.e("power:stellar:gungnir").getString());
        Play.run("key p", "tick 2", "use", "tick 2");
        assertTrue(Play.seen().contains("size=2.5 damage=20.0 speed=1.5"), Play.seen());
        // Closes the view again.
        Play.run("key p", "tick 2");
    }

    @Test
    @Order(8)
    void aFailureHidesTheRowAndLogsOnce() throws Exception {
        List<Object> broken = new AbstractList<>() {
            public Object get(int i) {
                throw new IllegalStateException();
            }

            public int size() {
                return 1;
            }
        };
        // After the throwing get, even a normal list gets null and the id lookup misses the row,
        // so the row stays hidden for the rest of the run.
        assertNull(StarQuartetMenu.listOrder(TIER, broken));
        assertNull(StarQuartetMenu.listOrder(TIER, List.of(l.a)));
        assertNull(menu("b", "quartet"));
        Play.run("key h", "tick 2", "key h", "tick 2");
        // Splitting with limit -1 keeps trailing pieces, so the piece count minus one counts the
        // log phrases: exactly one across both H openings.
        assertEquals(1, Play.seen().split("entry disabled|entry unavailable", -1).length - 1);
    }

    private static String lastHint() {
        String seen = Play.seen();
        // Takes the log from the last [HINT] to the end of that line; with no hint in the log,
        // lastIndexOf gives -1 and substring throws.
        return seen.substring(seen.lastIndexOf("[HINT]")).lines().findFirst().get();
    }

    private static Object get(Class<?> c, String name) throws ReflectiveOperationException {
        // Reads a static field by name, private or not; the null target means only static fields
        // work here.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    /** Calls the demo menu's own method on a row id. */
    private static Object menu(String name, String id) throws ReflectiveOperationException {
        // Exceptions thrown by the called method arrive wrapped in InvocationTargetException.
        Method m = h.class.getDeclaredMethod(name, String.class);
        m.setAccessible(true);
        return m.invoke(null, id);
    }

    private static int px(int x, int y) {
        // GUI coordinates are doubled into framebuffer pixels and alpha is masked off, so (2, 2)
        // reads pixel (4, 4).
        return Play.frame().getRGB(2 * x, 2 * y) & 0xFFFFFF;
    }

    /** The colour of the menu's row i. */
    private static int row(int i) {
        // Rows are 16 apart, starting at y 36, at x 213: row 4 is sampled at (213, 100), which is
        // framebuffer (426, 200).
        return px(213, 36 + 16 * i);
    }

    /** The reticle's size, in framebuffer pixels. */
    private static int reticle() {
        var img = Play.frame();
        int n = 0;
        // Counts every pixel of the exact reticle colour over the whole frame, so any other pixel
        // of that colour also adds to the size.
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) if ((img.getRGB(x, y) & 0xFFFFFF) == 0xF4B63F) n++;
        }
        return n;
    }
}

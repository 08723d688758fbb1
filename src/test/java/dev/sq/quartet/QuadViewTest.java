/*
 * Starts one client with Play, lets it run two ticks, then checks the quad view from the first P
 * press to its automatic ends, before any strike effect is seen. The tests share that client and
 * run in @Order, each starting from the state the last one left. The first test leaves the view on
 * for the orbit checks. The third turns it off at once with P, and later tests wait out the
 * cooldown with "tick 60" before pressing P again. orbit, ringX, ringZ and wrap give the expected
 * camera geometry, and tiles samples each tile of the frame against its slot's look.
 */
package dev.sq.quartet;

import static dev.sq.quartet.Play.look;
import static dev.sq.quartet.Play.near;
import static dev.sq.quartet.Play.until;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.shootingstardemo.client.fx.e;
import cyou.rimuru.shootingstardemo.client.fx.o;

import dev.sq.quartet.client.QuadState;
import dev.sq.quartet.client.QuartetLayout;

import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_332;
import net.minecraft.class_4184;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The quad view before firing: its frame and grids, the orbiting views, P and the ends without movies. */
@TestMethodOrder(OrderAnnotation.class)
class QuadViewTest {
    @BeforeAll
    static void start() {
        Play.start();
        Play.ready();
        Play.run("tick 2");
    }

    @Test
    @Order(1)
    void eachSlotRendersItsOwnCameraIntoItsTile() {
        // Before P, this pixel of the frame is checked, so the later tile checks start from a
        // known picture.
        near(0xF2CCA6, Play.frame(), 694, 440);
        // Kept so that, after the throwing layer further on, the test can check that the same
        // value is back in place once the failed pass is over.
        int window = Play.mc.method_1522().field_1476;
        Play.run("key p", "tick 5");
        assertEquals("[ACTION BAR] Stellar Quartet: 4 screens, 3 strikes - attack aims, use fires", Play.lastMessage());
        tiles(2, 2);
        BufferedImage img = Play.frame();
        int[] accents = {0xFF3348, 0xFF5A1F, 0xB8A0BF, 0x9BE8FF};
        // Tiles are 426 by 240 (854/2 and 480/2, rounded down); each slot's accent is sampled 20
        // pixels into its tile, at column i % 2 and row i / 2, e.g. slot 3 at (446, 260).
        for (int i = 0; i < 4; i++) near(accents[i], img, i % 2 * 426 + 20, i / 2 * 240 + 20);
        // Points on the vertical seam (x 426), the horizontal seam (y 240) and the top and left
        // frame edges; every channel must be below 50, so no bright seam or border line is drawn
        // there.
        for (int[] p : new int[][] {{426, 100}, {100, 240}, {100, 0}, {0, 100}}) {
            int c = img.getRGB(p[0], p[1]);
            assertTrue(Math.max(c >> 16 & 255, Math.max(c >> 8 & 255, c & 255)) < 50, "seam or border at " + p[0] + "," + p[1]);
        }
        // After the frame, the camera is left at slot 3's position, the last of the four slots,
        // and method_19333 must report true.
        class_4184 cam = Play.mc.field_1773.method_19418();
        assertTrue(cam.method_19333());
        assertEquals(QuadState.VIEWS[3].pos().toString(), cam.method_19326().toString());
        // QuadState.current is static state the renderer reads; with slot 0 current, the call must
        // give 92.0, and current is reset to null before any further tick, so no later frame keeps
        // a forced slot.
        QuadState.current = QuadState.VIEWS[0];
        assertEquals(92.0, Play.mc.field_1773.method_3196(cam, 0f, true));
        QuadState.current = null;

        // A layer that throws inside the preview slot's pass.
        e.d.add(new o(cyou.rimuru.shootingstardemo.client.magic.b.a, null, 2, 1f) {
            public List<String> programs() {
                throw new IllegalStateException("broken layer");
            }

            public void a(class_332 g, cyou.rimuru.shootingstardemo.client.fx.d hud) {}
        });
        // One tick is enough for the failure to be logged, and the value saved before P must be
        // back afterwards.
        Play.run("tick 1");
        assertTrue(Play.seen().contains("[Star Quartet] quad render failed"));
        assertEquals(window, Play.mc.method_1522().field_1476);
        Play.run("tick 2");
    }

    @Test
    @Order(2)
    void viewsOrbitTheRingThenTheAimPoint() {
        // drift is each slot's orbit angle minus its base angle of 90 + 90·i degrees, wrapped into
        // (-π, π]; orbit also asserts that the slot orbits its ring point at this moment.
        double[] drift = new double[4];
        for (int i = 0; i < 4; i++) drift[i] = wrap(orbit(i, ringX(i), ringZ(i)) - Math.toRadians(90 + 90 * i));
        Play.run("tick 100");
        for (int i = 0; i < 4; i++) {
            // All four slots share one drift, so they turn together; after the 100 ticks each has
            // gained 0.2 radians beyond it, which is 0.002 a tick.
            assertEquals(drift[0], drift[i], 1e-4);
            assertEquals(0.2, wrap(orbit(i, ringX(i), ringZ(i)) - Math.toRadians(90 + 90 * i) - drift[i]), 1e-4);
        }
        // Moving the player 30 blocks along x and waiting 16 ticks should bring slot 0's orbit
        // centre 1 - e^-1 of the way, about 18.96 blocks, to x ≈ 19.46; ringX(0) is 0.5 because
        // cos(-90°) is about zero.
        Play.mc.field_1724.pos = new class_243(30.5, 64, 0.5);
        Play.run("tick 16");
        orbit(0, 0.5 + 30 * (1 - Math.exp(-1)), ringZ(0));
        Play.mc.field_1724.pos = new class_243(0.5, 64, 0.5);

        // After the attack sets an aim point and 250 ticks pass, every slot orbits (0.5, 2.12),
        // and the slots sit a quarter turn apart in slot order, slot i at a0 + i·π/2.
        Play.run("turn 0 300", "attack", "tick 250");
        assertEquals("[ACTION BAR] Aim: the shots frame the point you look at", Play.lastMessage());
        double a0 = orbit(0, 0.5, 2.12);
        for (int i = 1; i < 4; i++) assertEquals(0, wrap(orbit(i, 0.5, 2.12) - a0 - i * Math.PI / 2), 1e-4);
    }

    @Test
    @Order(3)
    void pExitsAtOnceAndEachScreenCountGetsItsGrid() {
        // P turns an active view off within one tick.
        Play.run("key p", "tick 1");
        assertFalse(QuadState.active);
        // A press made 59 ticks after the exit is ignored; the next one, a tick later, opens the
        // view again.
        Play.run("tick 58", "key p", "tick 1");
        assertFalse(QuadState.active, "59 ticks into the cooldown");
        Play.run("key p", "tick 1");
        assertTrue(QuadState.active);
        // For each count, the view is closed and the cooldown waited out before setScreens, then
        // the view is reopened; the grids expected are 3 across for 3, 4 by 2 for 7, and 2 across
        // for 2.
        for (int n : new int[] {3, 7, 2}) {
            Play.run("key p", "tick 60");
            QuartetLayout.setScreens(n);
            Play.run("key p", "tick 2");
            tiles(n == 2 ? 2 : n == 3 ? 3 : 4, n == 7 ? 2 : 1);
        }
        // Leaves the view off, with the cooldown over, for the next test.
        Play.run("key p", "tick 60");
    }

    @Test
    @Order(4)
    void anUnfiredViewEndsAfter2400Ticks() {
        // P opens the view; it is still on after 2400 more ticks and gone one tick later.
        Play.run("key p", "tick 2400");
        assertTrue(QuadState.active);
        Play.run("tick 1");
        assertFalse(QuadState.active);
    }

    @Test
    @Order(5)
    void aFiredViewThatNeverSeesFxEndsAfter2600Ticks() {
        // "tick 60" waits out the cooldown left by the previous test's ending. The use in survival
        // is refused with this message, yet the view is still on 2599 ticks after it, past the
        // 2400 an unfired view gets, and it ends on the next tick.
        Play.run("tick 60", "key p", "tick 1", "gamemode survival", "use");
        assertEquals("[ACTION BAR] The Stellar Quartet only fires in creative or spectator mode", Play.lastMessage());
        Play.run("tick 2599");
        assertTrue(QuadState.active);
        Play.run("tick 1");
        assertFalse(QuadState.active);
    }

    @Test
    @Order(6)
    void noFxFor100TicksAfterSomeStartsTheWayHome() {
        // The script uses once in creative, presses Escape, waits out the cooldown, reopens and
        // uses again in survival; until then waits for exitStage to reach 1, and the log must show
        // fxGrace at 101.
        Play.run("gamemode creative", "tick 60", "key p", "tick 1", "use", "tick 1", "key escape", "tick 60",
                "key p", "tick 1", "gamemode survival", "use");
        until(() -> QuadState.exitStage == 1);
        assertTrue(Play.seen().contains("(settled 2/2, fxGrace 101, hard cap false)"), Play.seen());
    }

    /** Checks the slot orbits 92 out and 56 above (x, 64, z), looking 14 above it; its orbit angle. */
    private static double orbit(int slot, double x, double z) {
        QuadState.View v = QuadState.VIEWS[slot];
        // The view looks along its yaw, so the orbit centre lies 92 blocks ahead of it: with yaw
        // 0, a is 90° and the centre is at pos + (0, 92) in x and z.
        double a = Math.toRadians(v.yaw() + 90);
        assertEquals(x, v.pos().field_1352 + 92 * Math.cos(a), 1e-3, "centre x of " + slot);
        assertEquals(z, v.pos().field_1350 + 92 * Math.sin(a), 1e-3, "centre z of " + slot);
        // 120 is the centre's 64 plus 56.
        assertEquals(120, v.pos().field_1351, 1e-9);
        // The pitch drops 42 blocks (56 - 14) over 92 across, about 24.5 degrees.
        assertEquals(Math.toDegrees(Math.atan2(42, 92)), v.pitch(), 1e-3);
        // Adding π turns the angle to point from the centre out to the camera, which is the slot's
        // place on its orbit.
        return a + Math.PI;
    }

    private static double ringX(int slot) {
        // Slot i's ring point lies 150 blocks from (0.5, 0.5) at -90 + 90·i degrees: slot 0 at
        // (0.5, -149.5), slot 1 at (150.5, 0.5).
        return 0.5 + 150 * Math.cos(Math.toRadians(-90 + 90 * slot));
    }

    private static double ringZ(int slot) {
        return 0.5 + 150 * Math.sin(Math.toRadians(-90 + 90 * slot));
    }

    private static double wrap(double a) {
        // atan2 of the sine and cosine brings any angle into (-π, π], e.g. 3π/2 to -π/2, so angles
        // compare correctly across a full turn.
        return Math.atan2(Math.sin(a), Math.cos(a));
    }

    /** Each tile shows its slot's look, without the hand; spare tiles are black. */
    private static void tiles(int cols, int rows) {
        BufferedImage img = Play.frame();
        // Integer division: 3 columns give 284-pixel tiles, leaving 2 pixels unsampled at the
        // right edge.
        int tw = 854 / cols, th = 480 / rows;
        for (int i = 0; i < cols * rows; i++) {
            // Tiles past QuadState.slots() have no view and must be black (0), e.g. the eighth
            // tile of a 4 by 2 grid when 7 slots are in use.
            QuadState.View v = i < QuadState.slots() ? QuadState.VIEWS[i] : null;
            int x = i % cols * tw, y = i / cols * th, want = v == null ? 0 : look(v.yaw(), v.pitch());
            near(want, img, x + tw / 2, y + th / 2);
            // The second sample sits 13/16 across and 7/8 down, in the lower right of the tile.
            near(want, img, x + tw * 13 / 16, y + th * 7 / 8);
        }
    }



}

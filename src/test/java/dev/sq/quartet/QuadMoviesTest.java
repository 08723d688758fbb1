/*
 * Plays one five-screen layout through ordered steps that share the game: an Escape exit, a second
 * session whose live strikes each get a movie, the ease back after a movie, post-FX layers per
 * tile, and the timed way out. Pixel checks compare points of the last frame with near against
 * look colours for a camera direction or against fixed colours. Director state is read through d's
 * static float methods and by reflection on its scene's subject. until ticks one at a time, so
 * tick counts below run from when its condition first holds.
 */
package dev.sq.quartet;

import static dev.sq.quartet.Play.look;
import static dev.sq.quartet.Play.near;
import static dev.sq.quartet.Play.until;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.shootingstardemo.client.cinematic.c;
import cyou.rimuru.shootingstardemo.client.cinematic.d;
import cyou.rimuru.shootingstardemo.client.fx.e;
import cyou.rimuru.shootingstardemo.client.fx.o;
import cyou.rimuru.shootingstardemo.star.l;

import dev.sq.quartet.client.CinemaDirector;
import dev.sq.quartet.client.QuadState;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Five screens (two Gungnirs) from the layout file: ESC, stacked strike HUDs, movies, quadrant HUDs, space post-FX, the way home. */
@TestMethodOrder(OrderAnnotation.class)
class QuadMoviesTest {
    /** The player's own look (yaw 0, pitch 0) in the stand-in world render. */
    private static final int ME = look(0, 0);

    @BeforeAll
    static void start() {
        // Two gungnir slots and a trailing preview make five screens, four of them strikes; speed
        // 2 is the only tuning value.
        Play.start("config/star_quartet.properties",
                "screens=5\nslot.0=the_shooting_star\nslot.1=gungnir\nslot.2=gungnir\nslot.3=seven_stars\nslot.4=preview\n",
                "config/shootingstardemo-tuning.properties", "stellar.quartet.speed=2\n");
        Play.ready();
        Play.run("tick 2");
    }

    @Test
    @Order(1)
    void escExitsAtOnceAndLiveStrikesStackTheirHudLines() {
        // Escape ends the view at once: active is false and exitStage stays 0, so no staged close
        // runs.
        Play.run("key p", "tick 2", "use", "tick 5", "key escape");
        assertFalse(QuadState.active);
        assertEquals(0, QuadState.exitStage);
        Play.run("tick 1");
        BufferedImage img = Play.frame();
        int[] colours = {0xFF3348, 0xFF5A1F, 0xFF5A1F, 0xB8A0BF};
        // Four points 72 pixels apart down the left edge, one per live strike, in creation order;
        // the two gungnir entries share a colour.
        for (int k = 0; k < 4; k++) near(colours[k], img, 20, 88 + 72 * k);
        near(0xFF3348, img, 30, 448);
        o star = e.d.get(0);
        // assertEquals on floats treats NaN as equal to NaN. Outside the view the director answers
        // weight 0 and time NaN.
        assertEquals(0f, d.a(star.e()));
        assertEquals(Float.NaN, d.a(star.e(), 0f));
    }

    @Test
    @Order(2)
    void eachSlotFilmsItsOwnLiveStrike() throws Exception {
        // The GUI is hidden before this session so the last test can check hide-GUI is restored as
        // it was.
        Play.mc.field_1690.field_1842 = true;
        // The 60 ticks wait out the cooldown after the Escape exit.
        Play.run("tick 60", "key p", "tick 2");
        assertEquals("[ACTION BAR] Stellar Quartet: 5 screens, 4 strikes - attack aims, use fires", Play.lastMessage());
        Play.run("use");
        until(() -> CinemaDirector.liveFx(0).p() >= 30);
        // Four effects have n() equal to l.b; the ones filmed by slots 1 and 2 are the third and
        // fourth in list order.
        List<o> spears = e.d.stream().filter(x -> x.n() == l.b).toList();
        assertEquals(4, spears.size());
        assertSame(spears.get(2), CinemaDirector.liveFx(1));
        assertSame(spears.get(3), CinemaDirector.liveFx(2));
        o spear = spears.get(3);
        assertEquals(1f, d.a(spear.e()));
        // Inside the view the director now gives the quartet's answers: weight 1, and time p() + 1
        // at partial 0.5.
        assertEquals(spear.p() + 1f, d.a(spear.e(), 0.5f));
        assertSame(CinemaDirector.liveFx(0).e(), currentSubject());

        // Filming tiles keep the player's look; the normal pass's badge, strike line, title and mark stay silent.
        BufferedImage img = Play.frame();
        for (int[] p : new int[][] {{142, 120}, {426, 120}, {710, 120}, {142, 360}, {30, 448}, {100, 88}, {320, 48}, {828, 28}, {142, 24}}) {
            near(ME, img, p[0], p[1]);
        }
        // The preview's look colour shows at its tile centre and near the tile's corner, 284 + 276
        // by 240 + 8.
        QuadState.View preview = QuadState.VIEWS[4];
        near(look(preview.yaw(), preview.pitch()), img, 426, 360);
        near(look(preview.yaw(), preview.pitch()), img, 284 + 276, 240 + 8);
        // Five screens in a 3x2 grid of 284 by 240 tiles leave the sixth tile, centred at (710,
        // 360), black.
        near(0, img, 710, 360);
        // Tile 0's film bar and director mark, tile 1's own title only.
        near(0, img, 60, 8);
        near(0xFF5A1F, img, 426, 16);
        near(0xFF2020, img, 276, 8);
        // The preview tile shows the world layer of each of the four live strikes, in slot order,
        // and then its own colour.
        layers(img, 284, 240, look(preview.yaw(), preview.pitch()), "star_world", "gungnir_world", "gungnir_world", "stars_world");
    }

    @Test
    @Order(3)
    void aFinishedMovieEasesBackOntoItsOrbit() {
        until(() -> QuadState.movieDone[0]);
        assertTrue(Play.seen().contains("screen 0 movie over"));
        Play.run("tick 14");
        // 14 ticks bring the view halfway from 65.62 to 120: 65.62 + 0.5 * 54.38 = 92.81; 14 more
        // reach 120 exactly.
        assertEquals(65.62 + 0.5 * (120 - 65.62), QuadState.VIEWS[0].pos().field_1351, 1e-3);
        Play.run("tick 14");
        assertEquals(120, QuadState.VIEWS[0].pos().field_1351, 1e-9);

        // A new star effect whose scene cannot be built (its type has no cutscene, SS-05 Halley is
        // absent) leaves slot 0 without a scene, not with the old one.
        e.d.add(0, new o(l.a, null, 4, 1f) {
            public List<String> programs() {
                return List.of();
            }

            public void a(class_332 g, cyou.rimuru.shootingstardemo.client.fx.d hud) {}
        });
        Play.run("tick 2");
        assertTrue(Play.seen().contains("cutscene prepare failed"));
        // A NaN movie time means slot 0 has no scene at all.
        assertEquals(Float.NaN, CinemaDirector.movieTime(0, 0f));
        Play.run("tick 3");
    }

    @Test
    @Order(4)
    void thePreviewDropsTheSpaceLayersOtherPassesKeepThem() throws Exception {
        until(() -> CinemaDirector.liveFx(1).p() >= 125);
        o spear = CinemaDirector.liveFx(1);
        assertSame(spear.e(), currentSubject());
        assertEquals(Float.NaN, d.a(spear.e(), 0f));
        BufferedImage img = Play.frame();
        QuadState.View v = QuadState.VIEWS[1];
        // Slot 1's own pass keeps its space and mech layers, while the preview at the same moment
        // shows only world layers.
        layers(img, 284, 0, look(v.yaw(), v.pitch()), "gungnir_space", "gungnir_mech", "gungnir_world");
        v = QuadState.VIEWS[4];
        layers(img, 284, 240, look(v.yaw(), v.pitch()), "gungnir_world", "gungnir_world", "stars_world");

        o stars = CinemaDirector.liveFx(3);
        // Once the effect filmed by slot 3 reaches 273, only its world layer is left on the
        // preview, and one tick later none.
        until(() -> stars.p() >= 273);
        v = QuadState.VIEWS[4];
        layers(Play.frame(), 284, 240, look(v.yaw(), v.pitch()), "stars_world");
        Play.run("tick 1");
        v = QuadState.VIEWS[4];
        layers(Play.frame(), 284, 240, look(v.yaw(), v.pitch()));
    }

    @Test
    @Order(5)
    void afterTheMoviesTheViewsGlideHomeAndFade() {
        until(() -> QuadState.movieDone[3]);
        // Counted from movieDone[3], the close starts after exactly 101 ticks.
        assertEquals(101, until(() -> QuadState.exitStage == 1));
        for (String s : new String[] {"q2 f=1", "screen 2 movie start", "screen 3 movie over", "closing transition at age"}) {
            assertTrue(Play.seen().contains(s), s);
        }
        // Stage 1 keeps the GUI hidden for 43 more ticks; the 44th tick enters stage 2 and brings
        // the GUI back.
        Play.run("tick 43");
        assertEquals(1, QuadState.exitStage);
        assertTrue(Play.mc.field_1690.field_1842);
        Play.run("tick 1");
        assertEquals(2, QuadState.exitStage);
        assertFalse(Play.mc.field_1690.field_1842, "the GUI comes back");
        Play.run("tick 10");
        near(0x601313, Play.frame(), 142, 120);
        Play.run("tick 10");
        // 20 ticks into stage 2, stage 3 begins: the view is off, the 60-tick cooldown starts and
        // the director's auto mode returns.
        assertEquals(3, QuadState.exitStage);
        assertFalse(QuadState.active);
        assertEquals(60, QuadState.cooldown);
        assertTrue(d.c(), "the director's auto mode is back");
        Play.run("tick 8");
        // 8 ticks into stage 3 the fade is at half; 8 more end it at stage 0, with hide-GUI back
        // to the value set in the second test.
        assertEquals(0.5f, QuadState.fadeAlpha, 1e-6);
        Play.run("tick 8");
        assertEquals(0, QuadState.exitStage);
        assertTrue(Play.mc.field_1690.field_1842, "hide-GUI back as it was");
    }

    private static Object currentSubject() throws ReflectiveOperationException {
        // The scene is d's static field b, and subject is a field declared on c, read from that
        // scene.
        Field scene = d.class.getDeclaredField("b"), subject = c.class.getDeclaredField("subject");
        scene.setAccessible(true);
        subject.setAccessible(true);
        return subject.get(scene.get(null));
    }

    /** The post-FX layers drawn along the top of a 3x2 tile, in order, then the tile's own colour. */
    private static void layers(BufferedImage img, int ox, int oy, int tile, String... programs) {
        for (int k = 0; k <= programs.length; k++) {
            // A layer's expected colour is its name's hashCode with 0x40 set in every channel; the
            // last pass, k equal to the count, checks the tile's own colour.
            int want = k < programs.length ? programs[k].hashCode() | 0x404040 : tile;
            // Sample points are laid out 32 apart on an 854-wide frame and scaled into a 284-wide
            // tile: k = 0 gives 28 * 284 / 854 = 9.31, rounded to 9.
            near(want & 0xFFFFFF, img, ox + (int) Math.round((28 + 32 * k) * 284 / 854.0), oy + 10);
        }
    }



}

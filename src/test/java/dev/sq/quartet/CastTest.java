/*
 * Starts one game with a four-slot layout and tuning values, then checks casting in ordered steps
 * that share the player's position, mode and held item. spells reads back the spells a set of
 * commands started from the captured output, trimmed to class, position and parameters. cast sends
 * a payload through QuartetNetwork.toServer without opening the view, so the server's checks can
 * be given values such as NaN or a far-off point.
 */
package dev.sq.quartet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.shootingstardemo.magic.f;
import cyou.rimuru.shootingstardemo.spell.c;
import cyou.rimuru.shootingstardemo.star.j;

import dev.sq.quartet.client.QuadState;
import dev.sq.quartet.client.QuartetLayout;
import dev.sq.quartet.net.QuartetCastPayload;
import dev.sq.quartet.net.QuartetNetwork;

import java.util.List;

import net.minecraft.class_243;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import sq.launcher.Game;

/** Aim, fire, the cast packet, the server's strikes, the lift suppression and the tooltip. */
@TestMethodOrder(OrderAnnotation.class)
class CastTest {
    private static final String SUMMARY = "  //  STELLAR QUARTET";

    @BeforeAll
    static void start() {
        // Slot 3 names halley; the tuning's power 2, damage 20 and speed 1.5 reappear below as
        // size=2.0 damage=20.0 speed=1.5.
        Play.start("config/star_quartet.properties",
                "screens=4\nslot.0=the_shooting_star\nslot.1=gungnir\nslot.2=seven_stars\nslot.3=halley\n",
                "config/shootingstardemo-tuning.properties",
                "stellar.quartet.power=2\nstellar.quartet.damage=20\nstellar.quartet.speed=1.5\n");
        Play.ready();
        Play.run("tick 2");
    }

    /** The spells started while the commands ran, as "class at (x, y, z) params". */
    private static List<String> spells(String... commands) {
        // The mark is a character offset into the captured output, so only lines printed by these
        // commands are searched.
        int mark = Play.seen().length();
        Play.run(commands);
        // substring(22) drops the 22-character prefix "[Shooting Star] spell ", and the package
        // prefix is cut so lines read like "star.j at ...".
        return Play.seen().substring(mark).lines().filter(l -> l.startsWith("[Shooting Star] spell "))
                .map(l -> l.substring(22).replace("cyou.rimuru.shootingstardemo.", "")).toList();
    }

    private static List<String> cast(boolean aimed, double x, double y, double z, float power, float damage, String screens) {
        QuartetNetwork.toServer(new QuartetCastPayload(aimed, x, y, z, power, damage, 5f, screens));
        return spells("tick 1");
    }

    private static double playerY() {
        return Play.mc.field_1724.pos.field_1351;
    }

    @Test
    @Order(1)
    void withoutAQuartetCastTheDemoLiftsItsCaster() {
        // Starts a spell directly for the server player, with no quartet cast; three ticks later
        // the player is lifted from y 64 to 70.
        c.a(new j(Game.serverPlayer, new class_243(0.5, 64, -20.5), 1L, new f(1f, 1f, 1f)));
        Play.run("tick 3");
        assertEquals(70.0, playerY());
        // Puts the player back at y 64 so later tests measure from the same spot.
        Play.mc.field_1724.pos = new class_243(0.5, 64, 0.5);
    }

    @Test
    @Order(2)
    void useFiresOneCastAndTheServerStartsTheRing() {
        // Without SS-05 Halley the option is not offered, and slot 3, configured as halley, reads
        // back as preview.
        assertFalse(QuartetLayout.options().contains("halley"));
        assertEquals("preview", QuartetLayout.content(3));
        Play.run("key p", "tick 5");
        assertEquals("[ACTION BAR] Stellar Quartet: 4 screens, 3 strikes - attack aims, use fires", Play.lastMessage());
        // Three strikes for screens 0 to 2, each 150 blocks from the player at (0.5, 64, 0.5): z
        // 0.5 - 150 = -149.5, x 0.5 + 150 = 150.5, z 0.5 + 150 = 150.5. The preview slot fires
        // nothing.
        String p = " size=2.0 damage=20.0 speed=1.5";
        assertEquals(List.of("star.j at (0.5, 64.0, -149.5)" + p, "star.e at (150.5, 64.0, 0.5)" + p,
                "star.i at (0.5, 64.0, 150.5)" + p), spells("use", "tick 5"));
        int n = Play.messages().size();
        assertEquals(List.of("[ACTION BAR] Stellar Quartet: fire!", "[CHAT] SS-01 / SS-03 / SS-04" + SUMMARY),
                Play.messages().subList(n - 2, n));
        assertEquals(64.0, playerY(), "not lifted by its own strikes");
        // The 61 ticks wait out the cooldown after the session closes.
        Play.run("key p", "tick 61");
    }

    @Test
    @Order(3)
    void attackAimsAtTheBlockHitOrTheRayEnd() {
        // Each attack toggles the aim: on, then off by the second press, and the third turns it on
        // again.
        Play.run("gamemode spectator", "key p", "tick 2", "turn 0 300", "attack", "attack");
        assertEquals("[ACTION BAR] Aim off: the shots frame the ring", Play.lastMessage());
        int swings = Play.mc.field_1724.swings;
        Play.run("attack");
        assertEquals("[ACTION BAR] Aim: the shots frame the point you look at", Play.lastMessage());
        // An unchanged swing count shows the aim toggle consumed the attack.
        assertEquals(swings, Play.mc.field_1724.swings, "attack does nothing else");
        List<String> hit = spells("use", "tick 2");
        assertEquals(3, hit.size());
        // With aim on and a block in view, all three strikes land on the one looked-at point.
        assertTrue(hit.stream().allMatch(s -> s.contains(" at (0.5, 64.0, 2.1) ")), hit.toString());
        // After turning back the ray hits nothing, so all three strikes share the ray's end point.
        Play.run("key p", "tick 61", "key p", "tick 2", "turn 0 -600", "attack");
        List<String> miss = spells("use", "tick 2");
        assertEquals(3, miss.size());
        assertTrue(miss.stream().allMatch(s -> s.contains(" at (0.5, 277.8, 212.6) ")), miss.toString());
        Play.run("key p", "turn 0 300", "gamemode creative");
    }

    @Test
    @Order(4)
    void theServerChecksTheCasterAndPlacesAndTunesEachStrike() {
        Play.run("give nothing");
        // The server refuses the payload without the remote, then in survival, and starts nothing.
        assertEquals(List.of(), cast(false, 0, 0, 0, 1f, 1f, "gungnir"));
        assertEquals("[ACTION BAR] Hold the Stellar Remote to open the Stellar Quartet", Play.lastMessage());
        Play.run("give stellar_remote", "gamemode survival");
        assertEquals(List.of(), cast(false, 0, 0, 0, 1f, 1f, "gungnir"));
        assertEquals("[ACTION BAR] The Stellar Quartet only fires in creative or spectator mode", Play.lastMessage());
        Play.run("gamemode creative");
        // One strike per non-preview entry, duplicates included; NaN power comes out as size=1.0,
        // and the summary counts the two gungnir entries as x2.
        String at = " at (10.5, 70.0, 10.5) size=1.0 damage=2.0 speed=3.0";
        assertEquals(List.of("star.e" + at, "star.m" + at, "star.e" + at),
                cast(true, 10.5, 70, 10.5, Float.NaN, 0.5f, "gungnir,tesseract,gungnir,preview"));
        assertEquals("[CHAT] SS-03 x2 / SS-05" + SUMMARY, Play.lastMessage());
        // The aimed point at z 2000 is not used; the strike lands at its ring position, power 10
        // gives size 2.5 and NaN damage gives Infinity.
        assertEquals(List.of("star.i at (0.5, 64.0, -149.5) size=2.5 damage=Infinity speed=3.0"),
                cast(true, 0.5, 64, 2000, 10f, Float.NaN, "seven_stars,preview"));
        // A halley screen without SS-05 Halley fires nothing, and the summary names the reason.
        assertEquals(List.of(), cast(false, 0, 0, 0, 1f, 1f, "halley,preview"));
        assertEquals("[CHAT] nothing fired" + SUMMARY + "  (Halley needs SS-05 Halley)", Play.lastMessage());
    }

    @Test
    @Order(5)
    void withNoStrikeOnTheScreensUseGoesStraightToTheClose() {
        // With only preview content there is no strike, so use skips firing and starts the close
        // at exitStage 1.
        QuartetLayout.setScreens(2);
        QuartetLayout.setContent(0, "preview");
        QuartetLayout.setContent(1, "preview");
        Play.run("tick 61", "key p", "tick 2");
        assertEquals(List.of(), spells("use", "tick 2"));
        assertEquals("[ACTION BAR] No strikes on the screens - closing the quad view", Play.lastMessage());
        assertEquals(1, QuadState.exitStage);
    }

    @Test
    @Order(6)
    void theRemotesTooltipGetsTheQuartetLine() {
        String line = "[TOOLTIP] Stellar Quartet: P opens the quad view";
        int mark = Play.seen().length();
        // Two tooltip requests, first with the remote and then with an empty hand, yield one
        // tooltip line in total: the quartet's.
        Play.run("tooltip", "give nothing", "tooltip");
        assertEquals(1, Play.seen().substring(mark).split("\\[TOOLTIP]", -1).length - 1);
        assertTrue(Play.seen().substring(mark).contains(line));
    }
}

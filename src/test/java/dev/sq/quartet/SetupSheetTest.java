/*
 * Starts one client with a saved layout of 12 screens and odd slot values. It then checks how the
 * layout is read and saved, and how the setup sheet opened from the H menu row is used by turning
 * the view onto its plates and clicking. Tests run in @Order on one client and one file: saved
 * reads the file as it stands, so each expected value follows from the presses made by earlier
 * tests. onRow carries whether the menu highlight has already been moved onto the row.
 */
package dev.sq.quartet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cyou.rimuru.shootingstardemo.client.magic.h;

import dev.sq.quartet.client.DemoHudGate;
import dev.sq.quartet.client.QuadState;
import dev.sq.quartet.client.QuartetLayout;
import dev.sq.quartet.client.WsSetup;

import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Properties;

import net.minecraft.class_332;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The setup sheet reached from the H menu row, and the saved layout it edits. */
@TestMethodOrder(OrderAnnotation.class)
class SetupSheetTest {
    /**
     * Written before the client starts and read back by saved after each change.
     */
    private static final String FILE = "config/star_quartet.properties";
    /**
     * Turn offsets, in the units of the turn command, from the opening view to each plate: MINUS
     * and PLUS share a row, START sits lower and between them, and RESET and BACK sit lower still,
     * under MINUS and PLUS.
     */
    private static final int[] MINUS = {-195, -15}, PLUS = {-115, -15}, START = {-155, 20}, RESET = {-195, 55},
            BACK = {-115, 55};
    /**
     * False until openSheet has scrolled the highlight onto the row once.
     */
    private static boolean onRow;

    @BeforeAll
    static void start() {
        Play.start(FILE, "screens=12\nslot.0=gungnir\nslot.1=bogus\nslot.2=halley\nslot.3= tesseract \n");
        Play.ready();
    }

    @Test
    @Order(1)
    void theLayoutIsReadOnceClampedWithUnknownContentsAsPreview() throws IOException {
        Play.run("key p", "tick 1");
        // 12 screens come back as 8, and the four slots make two strikes.
        assertEquals("[ACTION BAR] Stellar Quartet: 8 screens, 2 strikes - attack aims, use fires", Play.lastMessage());
        // Rewriting the file and closing the view leaves the layout as it was: the next save still
        // writes 8 screens, so the file was read only once.
        Files.writeString(Play.dir.resolve(FILE), "screens=3\n");
        Play.run("key p", "tick 61");
        QuartetLayout.setContent(0, "halley");
        // setContent writes the whole layout: halley, set on slot 0, is saved as preview, like
        // bogus and slot 2's halley; " tesseract " is saved trimmed; slot 7, never set, is
        // preview.
        assertEquals("8 preview preview preview tesseract preview", saved("screens", 0, 1, 2, 3, 7));
    }

    @Test
    @Order(2)
    void resetRestoresTheDefaultFour() throws IOException {
        // F1 first turns option field_1842 on; the open sheet must show it off, and Back must turn
        // it on again.
        Play.run("key f1");
        openSheet();
        assertFalse(Play.mc.field_1690.field_1842);
        assertEquals(0xFFFFFF, px(2, 2));
        press(RESET, "attack");
        // Reset writes 4 screens and the default four contents; slot 4 is not in the file, so
        // saved appends "null" for it.
        assertEquals("4 the_shooting_star gungnir seven_stars preview null", saved("screens", 0, 1, 2, 3, 4));
    }

    @Test
    @Order(3)
    void plusAndMinusKeepTheCountWithin2To8() throws IOException {
        press(PLUS, "attack");
        assertEquals("5", saved("screens"));
        // Four presses from 5 go to 4, 3, 2 and then stay at 2.
        for (int i = 0; i < 4; i++) press(MINUS, "attack");
        assertEquals("2 null", saved("screens", 2));
        // Growing back to 4 keeps slot 1's gungnir, but slot 2 comes back as preview, not the
        // seven_stars it held before the count dropped.
        press(PLUS, "attack");
        press(PLUS, "attack");
        assertEquals("4 gungnir preview", saved("screens", 1, 2));
    }

    @Test
    @Order(4)
    void attackAndUseCycleARowThroughTheOptions() throws IOException {
        // attack moves slot 2 from preview to the_shooting_star; two uses from there reach
        // tesseract.
        int[] row2 = {130, 5};
        press(row2, "attack");
        assertEquals("the_shooting_star", saved("slot.2"));
        press(row2, "use");
        press(row2, "use");
        assertEquals("tesseract", saved("slot.2"));
    }

    @Test
    @Order(5)
    void theViewStaysInTheEllipseAndTheWheelIsSwallowed() {
        // A 2000-unit turn stops at yaw 55, and the scroll leaves the inventory field at 0.
        Play.run("turn 2000 0", "scroll -1", "tick 1");
        assertEquals(55f, Play.mc.field_1724.yaw, 1e-3f);
        assertEquals(0, Play.mc.field_1724.inventory.field_7545);
        // Turning back 366.6667 units, 55 degrees at 0.15 a unit, lands exactly on 0, so the clamp
        // kept none of the excess turn.
        Play.run("turn -366.6667 0", "tick 1");
        assertEquals(0f, Play.mc.field_1724.yaw, 1e-3f);
    }

    @Test
    @Order(6)
    void backReturnsToTheMenuHeldWhiteAndRestoresTheHideGuiSetting() {
        press(BACK, "attack");
        // Waits up to ten ticks for the sheet to close.
        for (int i = 0; i < 10 && WsSetup.open; i++) Play.run("tick 1");
        assertTrue(h.b());
        assertTrue(Play.mc.field_1690.field_1842);
        assertEquals(0xFFFFFF, px(2, 2), "the menu's wipe is held white");
        // Closes the menu and turns the F1 option off again for the next tests.
        Play.run("key escape", "key f1", "tick 1");
    }

    @Test
    @Order(7)
    void startOpensTheQuadViewWhereHOpensTheSheetAndEscLeavesBackToIt() {
        openSheet();
        press(START, "attack");
        assertFalse(WsSetup.open);
        assertTrue(QuadState.active);
        assertEquals("[ACTION BAR] Stellar Quartet: 4 screens, 3 strikes - attack aims, use fires", Play.lastMessage());
        // The hold is set a minute ahead, yet after H the sheet's own wipe is not white.
        DemoHudGate.holdWhiteUntilMs = System.currentTimeMillis() + 60000;
        // With the view active, H opens the sheet directly, and h.b() stays false.
        Play.run("key h", "tick 3");
        assertTrue(WsSetup.open);
        assertFalse(h.b());
        assertNotEquals(0xFFFFFF, px(2, 2), "the sheet's own wipe fades in");
        // Escape returns to the still-active view; P then closes it and waits out the cooldown.
        Play.run("key escape", "tick 8");
        assertFalse(WsSetup.open || h.b());
        assertTrue(QuadState.active);
        Play.run("key p", "tick 61");
    }

    @Test
    @Order(8)
    void theDemoMenuIsSilencedWhileTheSheetIsOpaque() {
        Play.run("key h", "tick 10");
        Env.openSetup.run();
        Play.run("tick 1");
        int before = px(213, 100);
        // A call to h.a with a fresh class_332 while the sheet is open must leave the sampled
        // pixel as it was.
        h.a(new class_332(Play.mc, null), 1f);
        assertEquals(before, px(213, 100));
    }

    /** Chooses the Stellar Quartet row in the H menu, as a player does, and waits for the sheet. */
    private static void openSheet() {
        Play.run("key h", "tick 10");
        // Scrolls onto the row only on the first call; later calls rely on the menu reopening with
        // that row highlighted.
        if (!onRow) Play.run("scroll -1", "scroll -1", "scroll -1", "scroll -1");
        onRow = true;
        // Twenty ticks cover the five ticks the choice takes to open the sheet.
        Play.run("key enter", "tick 20");
        assertTrue(WsSetup.open);
    }

    /** Turns the reticle onto a plate, clicks it, and turns back to the opening view. */
    private static void press(int[] at, String click) {
        // Each press turns back by the same amount, so every offset is measured from the opening
        // view.
        Play.run("turn " + at[0] + " " + at[1], "tick 1", click, "turn " + -at[0] + " " + -at[1], "tick 1");
    }

    /** The saved layout's value of a key, then of each slot.N asked for, space-separated. */
    private static String saved(String key, int... slots) throws IOException {
        Properties p = new Properties();
        p.load(new StringReader(Play.file(FILE)));
        // key must be in the file; a missing slot is appended as "null" by StringBuilder, which is
        // why some expected strings contain null.
        StringBuilder s = new StringBuilder(p.getProperty(key));
        for (int i : slots) s.append(' ').append(p.getProperty("slot." + i));
        return s.toString();
    }

    private static int px(int x, int y) {
        // GUI coordinates are doubled into framebuffer pixels, so (213, 100) reads (426, 200).
        return Play.frame().getRGB(2 * x, 2 * y) & 0xFFFFFF;
    }
}

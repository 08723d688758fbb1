/*
 * Runs a scripted end-to-end pass over the quartet menus, the setup page and the quad view from
 * the client tick, but only when a "_quartet_autotest" file exists in the game directory. tick
 * waits until the player, world and interaction manager exist, lets 60 ticks pass, then raises a
 * step counter once per tick. run acts only on chosen step numbers, so the gaps between cases give
 * the game time to react. Checks count failures, and the last step or any thrown error sends
 * control to verdict, which restores the earlier game mode, logs PASS or FAIL and calls
 * method_1592 on the client.
 */
package dev.sq.quartet.client;

import cyou.rimuru.shootingstardemo.client.magic.h;
import cyou.rimuru.shootingstardemo.registry.e;

import dev.sq.quartet.StarQuartet;
import dev.sq.quartet.menu.StarQuartetMenu;

import java.io.File;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_1934;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_636;

import org.lwjgl.glfw.GLFW;

/** Scripted end-to-end driver, armed by a marker file in the game directory. */
public final class AutoTest {
    /**
     * -1 until the marker file is looked up, then 1 when armed or 0 when not, so the file system
     * is queried only on the first tick.
     */
    private static int checked = -1;
    /**
     * Ticks left to wait before stepping; reset to 60 whenever the player, world or interaction
     * manager is missing, so a reload waits afresh.
     */
    private static int settle = 60;
    private static int step = 0;
    private static boolean done = false;
    private static int failures = 0;
    /**
     * Captured at step 1 for verdict to restore; still null if the run failed before step 1
     * finished, and then the mode is left alone.
     */
    private static class_1934 prevMode;

    public static void tick(class_310 client) {
        if (checked == -1) {
            // Arm only when the game dir carries a marker file.
            checked = new File(client.field_1697, "_quartet_autotest").exists() ? 1 : 0;
            if (checked == 1) StarQuartet.LOGGER.info("[AutoTest] armed (_quartet_autotest found)");
        }
        if (checked != 1 || done) return;
        if (client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) {
            settle = 60;
            return;
        }
        if (settle > 0) { settle--; return; }
        // Incremented before run, so the first settled tick runs step 1.
        step++;
        try {
            run(client);
        } catch (Throwable t) {
            failures++;
            StarQuartet.LOGGER.error("[AutoTest] FAIL at step " + step, t);
            done = true;
            verdict(client);
        }
    }

    private static void run(class_310 client) {
        // Unlisted steps fall to default and idle; for example the key press at 10 is checked at
        // 30, leaving 19 idle ticks in between.
        switch (step) {
            case 1 -> {
                prevMode = client.field_1761.method_2920();
                client.field_1761.method_2907(class_1934.field_9220);
                client.field_1724.method_6122(class_1268.field_5808, new class_1799(e.a));
                mark("world ready - creative + Stellar Remote in hand");
            }
            case 10 -> key(client, GLFW.GLFW_KEY_H, true);           // press: open menu
            case 11 -> key(client, GLFW.GLFW_KEY_H, false);          // release
            case 30 -> {
                check("H opens the demo menu", h.b());
                // The fallback does not undo the failure already counted at the check above; it
                // only logs whether opening the menu directly works.
                if (!h.b()) { // fallback: prove the menu machinery itself
                    h.a(client);
                    mark("fallback open -> active=" + h.b());
                }
            }
            case 45 -> pokeTuning(1);
            case 60 -> mark("quartet row click -> " + StarQuartetMenu.onRowClicked("skill:quartet"));
            case 85 -> check("row click opens the setup page", WsSetup.open);
            case 95 -> key(client, GLFW.GLFW_KEY_ESCAPE, true);      // leave the setup page
            case 96 -> key(client, GLFW.GLFW_KEY_ESCAPE, false);
            case 125 -> {
                check("ESC leaves the setup page", !WsSetup.open);
                check("ESC returns to the H menu", h.b());
            }
            case 140 -> pokeTuning(2);
            case 155 -> key(client, GLFW.GLFW_KEY_ESCAPE, true);
            case 156 -> key(client, GLFW.GLFW_KEY_ESCAPE, false);
            case 185 -> check("ESC closes the H menu", !h.b());
            case 195 -> {
                WsSetup.open(false);                                 // direct open
                mark("direct setup open");
            }
            case 215 -> check("setup page opens directly", WsSetup.open);
            case 225 -> key(client, GLFW.GLFW_KEY_ESCAPE, true);
            case 226 -> key(client, GLFW.GLFW_KEY_ESCAPE, false);
            case 245 -> {
                check("setup page closes", !WsSetup.open);
                QuadState.start(client);
                mark("quad view started (observation, no fire)");
            }
            case 275 -> shot(client, "quad-a");
            case 295 -> shot(client, "quad-b");
            case 315 -> {
                check("quad view is up", QuadState.active);
                QuadState.hardExit(client);
                mark("quad view exited");
            }
            case 345 -> {
                done = true;
                verdict(client);
            }
            default -> {}
        }
    }

    private static void shot(class_310 client, String name) {
        mark("screenshot " + name);
        class_318.method_1659(client.field_1697, client.method_1522(),
            msg -> {});
    }

    private static void pokeTuning(int i) {
        // The mark is logged last, so a poke appears as ok only when none of these calls threw; a
        // throw instead ends the run through tick.
        for (int k = 0; k < 5; k++) h.a(-1.0);
        StarQuartetMenu.quartetTuning();
        StarQuartetMenu.sliderHint("power:quartet");
        mark("tuning poke " + i + " ok (scroll + quartetTuning + sliderHint)");
    }

    // Feeds a raw GLFW key code through the real keyboard handler.
    private static void key(class_310 client, int glfw, boolean press) {
        // Scancode and modifier bits are passed as 0.
        client.field_1774.method_1466(client.method_22683().method_4490(), glfw, 0,
            press ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, 0);
    }

    private static void check(String what, boolean ok) {
        // A failing check never stops the run; it only adds to failures, which verdict reports at
        // the end.
        if (!ok) failures++;
        StarQuartet.LOGGER.info("[AutoTest] CHECK {} {}", ok ? "PASS" : "FAIL", what);
    }

    private static void mark(String msg) {
        StarQuartet.LOGGER.info("[AutoTest] " + msg);
    }

    private static void verdict(class_310 client) {
        // The restore is wrapped so a failure there cannot keep the result from being logged.
        try {
            class_636 gm = client.field_1761;
            if (prevMode != null && gm != null) gm.method_2907(prevMode);
        } catch (Throwable ignored) {}
        StarQuartet.LOGGER.info("[AutoTest] AUTO-TEST RESULT: {} ({} failures)",
            failures == 0 ? "PASS" : "FAIL", failures);
        client.method_1592();
    }

    private AutoTest() {}
}

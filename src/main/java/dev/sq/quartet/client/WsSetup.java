package dev.sq.quartet.client;

import cyou.rimuru.shootingstardemo.client.magic.c;
import cyou.rimuru.shootingstardemo.client.magic.h;
import cyou.rimuru.shootingstardemo.magic.d;
import cyou.rimuru.shootingstardemo.magic.e;
import cyou.rimuru.shootingstardemo.star.l;

import dev.sq.quartet.Env;
import dev.sq.quartet.QuartetTesseract;
import dev.sq.quartet.StarQuartet;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_5250;
import net.minecraft.class_746;

import org.joml.Matrix3x2f;
import org.joml.Vector2f;
import org.joml.Vector3f;

/**
 * The setup menu: screen rows, a control panel with pills, a title and a
 * credit line, laid out on a sphere around the camera and projected into
 * the GUI. The view turns with the mouse inside a limited ellipse.
 */
public final class WsSetup {

    /** Whether the setup menu is showing. */
    public static boolean open;

    /** Did this menu come from the quad, and so should go back to it. */
    private static boolean fromQuad;

    /** The hide-GUI setting from before the menu opened, restored on close. */
    private static boolean prevHideGui;

    /** Menu clock, and the yaw the view is measured from. */
    private static float clock;
    private static float yaw0;

    /** Hover and press state; springs live per element id, briefly. */
    private static String hovered;
    private static String pressed;
    private static float pressedAt = -100f;
    private static int reticleAccent = 0xF4B63F;

    private static final String RETICLE_ID = "reticle";
    private static final Map<String, float[]> SPRINGS = new HashMap<>();

    /** The projected plate list, kept for hit-testing at the mouse position. */
    private static List<Plate> last = List.of();

    /** Milestones on the menu clock. -999 means not yet set. */
    private static float whiteAt = -999f, enterAt = -999f;
    private static float exitAt = -999f;
    /** 0 open, 1 leaving, 2 leaving for the demo menu. */
    private static int exitMode;
    /** When the wipe after starting a show began. */
    private static float wipeAt = -999f;

    /** Lets our own reopening of the demo menu past interceptOpen. */
    private static boolean allowMenuOpen;

    public static boolean opaque()         { return open && exitMode == 0; }
    /** True while the menu itself is drawing a wipe. */
    public static boolean drawingOwnWipe() { return ownWipeDepth > 0; }

    public static void forceClose() { Compat.guardQuiet("setup force close", WsSetup::closeInstant); }

    private static int ownWipeDepth;
    private static void wipeOwn(class_332 g, int w, int h, float a) {
        // This is a depth counter released in finally, so a throwing draw or a nested wipe still
        // leaves it balanced.
        ownWipeDepth++;
        try { c.a(g, w, h, a, 1f); } finally { ownWipeDepth--; }
    }

    /** Plate sizing and sphere geometry. */
    private static final Vector3f CENTRE_OFFSET = new Vector3f(0f, 0f, 0.12f);
    private static final float RADIUS = 1.88f;
    private static final float SCALE  = 1.45f;
    private static final double MAX_TILT = 0.17;
    /**
     * One model pixel in world units: 1.88 × tan(0.17°) × 1.45 ≈ 0.0081, so a 156-pixel row spans
     * about 1.26 units on the sphere.
     */
    private static final float UNIT = (float) (RADIUS * Math.tan(Math.toRadians(MAX_TILT))) * SCALE;
    private static final int ROW_W = 156, ROW_H = 22;
    private static final float ROW_X = 82f, PANEL_X = -99f;
    private static final int PANEL_W = 120, PANEL_H = 142;

    private WsSetup() {}

    // ---- entry and exit -------------------------------------------------------

    public static void open(boolean fromQuad) {
        if (Compat.disabled()) return;
        // Any failure closes the menu at once and is reported, so a broken frame cannot leave the
        // game stuck in it.
        try { openInner(fromQuad); } catch (Throwable t) { forceClose(); Compat.fail("setup open", t); }
    }
    private static void openInner(boolean fromQuad) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        if (open) {
            // Already open: cancel a pending exit; outside the quad the trigger goes back.
            if (exitMode != 0) { exitMode = 0; exitAt = -999f; }
            // Outside the quad, a second trigger while open acts as back.
            if (!fromQuad) back();
            return;
        }
        WsSetup.fromQuad = fromQuad;
        open = true;
        hovered = null; pressed = null; pressedAt = -100f;
        SPRINGS.clear(); reticleAccent = 0xF4B63F;
        SPRINGS.put(RETICLE_ID, new float[2]);      // reticle is just another spring
        last = List.of();
        exitMode = 0; exitAt = -999f;
        yaw0 = mc.field_1724.method_36454();
        // The backdrop starts now. Plates enter 4 ticks later from the quad and 2 ticks later
        // otherwise.
        whiteAt = clock;
        enterAt = clock + (fromQuad ? 4f : 2f);
        // Saved here and restored by closeInstant, whatever path closes the menu.
        prevHideGui = Env.hideGui.getAsBoolean();
        Env.setHideGui.accept(false);
        DemoHudGate.setupMenu = true;
        grabMouse(mc);
        StarQuartet.LOGGER.info("[Star Quartet] setup menu opened (fromQuad={})", fromQuad);
    }

    /** Leave the menu; it closes once the exit has played. */
    public static void leave() {
        // Only the first leave counts. Clearing the hold lets the white fade with the exit.
        if (!open || exitMode != 0) return;
        exitMode = 1; exitAt = clock;
        DemoHudGate.holdWhiteUntilMs = 0;
    }

    /** Back one level: from the quad, leave; otherwise return to the demo menu. */
    public static void back() {
        if (Compat.disabled()) return;
        try { backInner(); } catch (Throwable t) { forceClose(); Compat.fail("setup back", t); }
    }

    private static void backInner() {
        if (!open || exitMode != 0) return;
        if (fromQuad) { leave(); return; }
        exitMode = 2; exitAt = clock;
    }

    /** The open-menu command lands here. While the menu is open it goes back;
     *  inside the quad it opens this menu; anywhere else it is not taken. */
    public static boolean interceptOpen() {
        return Compat.guardGet("setup intercept", WsSetup::interceptOpenInner);
    }
    private static boolean interceptOpenInner() {
        if (allowMenuOpen) return false;          // our own hand-off gets through
        if (open) { back(); return true; }
        if (QuadState.active) { open(true); return true; }
        return false;                             // plain worlds keep their real menu
    }

    public static void tick(class_310 mc) {
        if (Compat.disabled()) return;
        try { tickInner(mc); } catch (Throwable t) { forceClose(); Compat.fail("setup tick", t); }
    }

    private static void tickInner(class_310 mc) {
        clock++;
        // This covers any path that cleared open without going through closeInstant.
        if (DemoHudGate.setupMenu && !open) {
            DemoHudGate.setupMenu = false;
        }
        if (!open) return;
        grabMouse(mc);
        // Springs chase their target; the hovered element gets one lazily.
        for (var e : SPRINGS.entrySet()) {
            float[] sp = e.getValue();
            sp[0] = sp[1];
            // The reticle rises whenever anything is hovered. Other elements rise only while they
            // are the hovered one, and nothing rises during an exit.
            boolean hot = e.getKey().equals(RETICLE_ID) ? hovered != null && exitMode == 0
                                                        : e.getKey().equals(hovered) && exitMode == 0;
            // sp[0] holds the previous tick and sp[1] the current one. Each tick closes half the
            // gap: 0, 0.5, 0.75, 0.875. Rendering blends the two with partial.
            sp[1] += ((hot ? 1f : 0f) - sp[1]) * 0.5f;
        }
        if (hovered != null && exitMode == 0) {
            // A newly hovered id gets its spring after this tick's update, so it starts rising on
            // the next tick.
            SPRINGS.computeIfAbsent(hovered, k -> new float[2]);
        }
        // During an exit, springs that have come down fully are dropped.
        SPRINGS.values().removeIf(sp -> sp[0] < 0.002f && sp[1] < 0.002f && exitMode != 0);
        // Leaving closes after 8 ticks, matching the 8-tick backdrop fade and sink. Going back
        // runs 7 ticks over a 6-tick sink.
        if (exitMode == 1 && clock - exitAt >= 8f) {
            closeInstant();
        } else if (exitMode == 2 && clock - exitAt >= 7f) {
            // Back into the demo menu: arm the white first, then let our own open through.
            DemoHudGate.holdWhiteUntilMs = System.currentTimeMillis() + 1200L;
            // The flag is lowered even when the reopen throws, because the catch swallows the
            // error. Otherwise interceptOpen would keep letting the real menu through.
            allowMenuOpen = true;
            try {
                h.a(mc);
                boostMenuClock(5);
            } catch (Throwable t) {
                StarQuartet.LOGGER.error("[Star Quartet] could not reopen the demo menu", t);
            }
            allowMenuOpen = false;
            closeInstant();
        }
    }

    /** Advances the demo menu's internal clock, looked up by its field name. */
    private static void boostMenuClock(int ticks) {
        try {
            // The field is looked up by name as a static int. Any failure is ignored, and the menu
            // just opens without the boost.
            Field f = h.class.getDeclaredField("k");
            f.setAccessible(true);
            f.setInt(null, ticks);
        } catch (Throwable ignored) {}
    }

    private static void grabMouse(class_310 mc) {
        try {
            // Keep the mouse grabbed while no screen is open.
            if (mc.field_1755 == null && !mc.field_1729.method_1613())
                mc.field_1729.method_1612();
        } catch (Throwable ignored) {}
    }

    private static void closeInstant() {
        // Hover, press and the plate list are left as they are. open() resets them.
        open = false; exitMode = 0;
        SPRINGS.clear();
        DemoHudGate.setupMenu = false;
        Env.setHideGui.accept(prevHideGui);
    }

    // ---- input -----------------------------------------------------------------

    /** Limits a mouse turn so the view stays inside an ellipse around the
     *  opening yaw; returns the turn that may actually be applied. */
    public static double[] limitTurn(double dx, double dy) {
        class_310 mc = class_310.method_1551();
        // With no player or a closed menu, the turn passes through unchanged.
        if (mc.field_1724 == null || !open) return new double[]{ dx, dy };
        float yr = class_3532.method_15393(mc.field_1724.method_36454() - yaw0);
        float xr = mc.field_1724.method_36455();
        double sens = 0.15;
        double ny = yr + dx * sens, nx = xr + dy * sens;
        // Semi-axes of 55° of yaw and 45° of pitch. A target past the edge is scaled back toward
        // the opening direction, not to the nearest edge point. For example, a target of (50, 30)
        // gives e ≈ 1.127 and becomes about (44.4, 26.6).
        double e = Math.sqrt((ny * ny) / (55.0 * 55.0) + (nx * nx) / (45.0 * 45.0));
        if (e > 1.0) { ny /= e; nx /= e; }
        // The clamped target is turned back into mouse units, so the caller applies only the
        // allowed part of the turn.
        return new double[]{ (ny - yr) / sens, (nx - xr) / sens };
    }

    public static boolean click(int button) {
        if (Compat.disabled()) return false;
        try { return clickInner(button); } catch (Throwable t) { forceClose(); Compat.fail("setup click", t); return false; }
    }
    private static boolean clickInner(int button) {
        if (!open || exitMode != 0) return false;
        class_310 mc = class_310.method_1551();
        String id = hovered != null ? hovered
                : pick(last, mc.method_22683().method_4486(), mc.method_22683().method_4502());
        pressed = id; pressedAt = clock;
        // Consuming an empty click keeps it from reaching the world.
        if (id == null) return true; // nothing hit: the click is still ours
        if (id.startsWith("screen:")) {
            // The id is parsed after the 7-character "screen:" prefix. Any button other than 0
            // cycles backward.
            cycle(Integer.parseInt(id.substring(7)), button != 0);
        } else if ("count:minus".equals(id)) {
            QuartetLayout.setScreens(QuartetLayout.screens() - 1);
        } else if ("count:plus".equals(id)) {
            QuartetLayout.setScreens(QuartetLayout.screens() + 1);
        } else if ("start".equals(id)) {
            startShow(mc);
        } else if ("reset".equals(id)) {
            QuartetLayout.reset();
        } else if ("back".equals(id)) {
            back();
        }
        return true;
    }

    private static void cycle(int slot, boolean backward) {
        var opts = QuartetLayout.options();
        int i = opts.indexOf(QuartetLayout.content(slot));
        QuartetLayout.setContent(slot,
                opts.get(backward ? (i + opts.size() - 1) % opts.size() : (i + 1) % opts.size()));
    }

    private static void startShow(class_310 mc) {
        if (!QuadState.canStart(mc)) return;
        if (QuadState.active) {
            // A running quad is torn down before the new show starts.
            QuadState.hardExit(mc);
        }
        DemoHudGate.holdWhiteUntilMs = 0;
        closeInstant();
        QuadState.start(mc);
        // renderWipe plays over the next 10 ticks. While wipeAt is -999 it draws nothing.
        wipeAt = clock; // start the wipe into the show
    }

    // ---- the frame -------------------------------------------------------------

    public static void render(class_332 g, float partial) {
        if (Compat.disabled()) return;
        try { renderInner(g, partial); } catch (Throwable t) { forceClose(); Compat.fail("setup render", t); }
    }
    private static void renderInner(class_332 g, float partial) {
        if (!open) return;
        float t = clock + partial;
        if (t < whiteAt) return;
        class_310 mc = class_310.method_1551();
        int w = g.method_51421(), h = g.method_51443();
        if (w <= 0 || h <= 0) return;
        // Passes the on-screen size of one model pixel at sphere distance, f × UNIT / RADIUS, with
        // f taken from the height method_4506 returns. At a height of 1080 this comes to about
        // 3.3.
        c.a(SCALE * mc.method_22683().method_4506() * 0.5f
                * (float) (Math.tan(Math.toRadians(MAX_TILT))
                         / Math.tan(Math.toRadians(35.0))));

        float[] view = view(partial);
        Proj proj = new Proj(view[0], view[1], w, h);
        List<Plate> plates = build(proj, t, partial);
        last = plates;
        hovered = pick(plates, w, h);

        // White backdrop: fades out on leaving, fades in when coming from the quad.
        float backdrop = exitMode == 1 ? 1f - easeInOutCubic(clamp((t - exitAt) / 8f))
                : (fromQuad && exitMode != 2) ? easeInOutCubic(clamp((t - whiteAt) / 7f))
                : 1f;
        // Fully opaque white is drawn flat. Partial values go through the wipe, so
        // drawingOwnWipe() reports true while it draws.
        if (backdrop >= 0.999f) g.method_25294(0, 0, w, h, 0xFFFFFFFF);
        else if (backdrop > 0.001f) wipeOwn(g, w, h, backdrop);

        c.a(g);
        class_327 font = mc.field_1772;
        // back to front so near plates always sit on far ones
        List<Plate> order = new ArrayList<>(plates);
        order.sort(Comparator.comparingDouble((Plate p) -> p.dist).reversed());
        for (Plate p : order) {
            Plate host = p.host != null ? p.host : p;
            if (host.transform == null) continue; // off stage
            if (p.alpha <= 0.004f) continue;
            // Sub-plates draw in their host's transform, offset to their local position.
            g.method_51448().method_22903();
            g.method_51448().method_34425(c.a(host.transform));
            if (p.host != null) g.method_51448().method_46416(p.localX, p.localY, 0f);
            switch (p.kind) {
                case Plate.GLYPH -> g.method_51439(font, (class_2561) p.ref, 1, 9, c.a(p.alpha, 0x3B4048), false);
                case Plate.LABEL -> drawLabel(g, font, p);
                case Plate.ROW -> drawRow(g, font, p, partial);
                case Plate.PILL -> drawPill(g, font, p, partial);
                case Plate.PANEL -> drawPanel(g, font, p);
                case Plate.RULE -> c.a(g, 0, 3, p.width, 0x8A9099, p.content, p.alpha,
                        p.index == 0 ? 1 : p.index == 13 ? 2 : 4);
                default -> {}
            }
            g.method_51448().method_22909();
        }
        c.a(g);
        // Reticle and hint fade in after the entrance and out during an exit.
        float reticleAlpha = clamp((t - enterAt) / 4f)
                * (exitMode == 0 ? 1f : 1f - clamp((t - exitAt) / 5f));
        drawReticle(g, w, h, t, partial, reticleAlpha);
        drawHint(g, font, w, h, reticleAlpha);
    }

    // ---- the wipe after starting a show ------------------------------------------

    /** The wipe that plays after a show is started from the menu. */
    public static void renderWipe(class_332 g) {
        if (Compat.disabled()) return;
        try { renderWipeInner(g); } catch (Throwable t) { forceClose(); Compat.fail("setup wipe", t); }
    }
    private static void renderWipeInner(class_332 g) {
        float p = (clock - wipeAt) / 10f;
        if (p < 0f || p > 1f) return;
        wipeOwn(g, g.method_51421(), g.method_51443(), 1f - easeInOutCubic(p));
    }

    private static void drawReticle(class_332 g, int w, int h, float t,
                                    float partial, float alpha) {
        if (alpha <= 0.01f) return;
        // Take the hovered screen's accent; anything else uses the default.
        if (hovered != null) {
            // The accent is reset only while something is hovered. After hover ends, the reticle
            // keeps the last colour while its spring falls.
            reticleAccent = 0xF4B63F;
            if (hovered.startsWith("screen:")) {
                try {
                    reticleAccent = QuartetLayout.accent(
                            QuartetLayout.content(Integer.parseInt(hovered.substring(7))));
                } catch (Throwable ignored) {}
            }
        }
        float rs = spring(RETICLE_ID, partial);
        g.method_51448().method_22903();
        g.method_51448().method_46416(w * 0.5f, h * 0.5f, 0f);
        c.a(g, 0, 0, c.a(0x3B4048, reticleAccent, rs), rs, alpha);
        // press ring
        float p = (t - pressedAt) / 5f;
        if (p >= 0f && p < 1f) {
            // The ring grows from 10 to 28 pixels over 5 ticks as it fades.
            int s = Math.round(10f + 18f * easeOutCubic(p));
            c.a(g, -s / 2, -s / 2, s, reticleAccent, (1f - p) * alpha, 1);
        }
        g.method_51448().method_22909();
    }

    private static String tr(String key, Object... args) {
        return class_2561.method_43469(key, args).getString();
    }

    private static void drawHint(class_332 g, class_327 font,
                                 int w, int h, float alpha) {
        if (alpha <= 0.01f) return;
        class_5250 hint = c.a(class_2561.method_43471("gui.star_quartet.setup.hint"),
                (float) class_310.method_1551().method_22683().method_4495());
        g.method_51439(font, hint, (w - font.method_27525(hint)) / 2, h - 16,
                c.a(alpha, 0x8A9099), false);
    }

    private static void drawRow(class_332 g, class_327 font,
                                Plate p, float partial) {
        String key = (String) p.ref;
        float spring = spring(p.id, partial);
        float a = p.alpha;
        d skill = skillOf(key);
        e tier = skill == null ? null : e.b(skill);
        int accent = QuartetLayout.accent(key);
        // shadow and body
        c.b(g, 0, 2, p.width, p.height, 0x1A2230, 0.12f * a, 1, false);
        c.a(g, 0, 0, p.width, p.height,
                c.a(0xFBFBFC, 0xFFFFFF, spring), a, 1, true);
        // accent rail, lit by hover
        if (spring > 0.01f) c.a(g, 0, 3, 3, p.height - 6, accent, a * spring, 0, false);
        // the skill's icon, or a placeholder tile in its accent
        if (skill != null && tier != null) {
            g.method_51448().method_22903();
            g.method_51448().method_46416(6f, 3f, 0f);
            g.method_51448().method_22905(0.5f, 0.5f, 1f);
            class_2960 tex = tier.c(skill);
            // The namespace is kept and the path becomes a sprite file. It is drawn at 64×32 and
            // halved, filling the same 32×16 tile as the placeholder.
            g.method_25290(class_2960.method_60655(
                            tex.method_12836(), "textures/gui/sprites/" + tex.method_12832() + ".png"),
                    0, 0, 0f, 0f, 64, 32, 64, 32);
            g.method_51448().method_22909();
        } else {
            c.a(g, 6, 3, 32, 16, c.a(0xEEF0F3, accent, 0.25f), a, 0, true);
            c.a(g, 19, 8, 6, accent, a, 0);
        }
        // tag chip at the right edge, before the name
        String tag = QuartetLayout.tag(key);
        int textRight = p.width - 5;
        if (!tag.isEmpty()) {
            class_2561 tagText = c.c(tag);
            int tw = font.method_27525(tagText) + 7;
            c.a(g, textRight - tw, 6, tw, 10, 0xFBFBFC, a, 0, true);
            g.method_51439(font, tagText, textRight - tw + 4, 8,
                    c.a(a, 0x8A9099), false);
            // The chip is text width + 7, plus a 4-pixel gap. Names start at x 44, so they are
            // fitted to textRight - 46.
            textRight -= tw + 4;
        }
        // Slots are 0-based and shown 1-based.
        g.method_51439(font, fit(font, tr("gui.star_quartet.setup.screen", p.index + 1,
                        skill != null ? skill.c() : QuartetLayout.name(key)), textRight - 46, false),
                44, 4, c.a(a, 0x3B4048), false);
        g.method_51439(font,
                fit(font, skill != null ? skill.b() : tr("gui.star_quartet.setup.preview"),
                        textRight - 46, true),
                44, 12, c.a(a, 0x8A9099), false);
    }

    private static void drawPill(class_332 g, class_327 font,
                                 Plate p, float partial) {
        float spring = spring(p.id, partial);
        float a = p.alpha;
        boolean primary = p.index == 1;
        int fill = primary
                ? c.a(0xF4B63F, 0xFFF4C86E, spring)
                : c.a(0xFBFBFC, 0xFFF4DC, spring);
        c.b(g, 0, 1 + Math.round(2f * spring), p.width, p.height, 0x1A2230,
                (0.10f + 0.12f * spring) * a, 3, false);
        c.a(g, 0, 0, p.width, p.height, fill, a, 3, true);
        if (a > 0.02f) {
            class_2561 text = c.c((String) p.ref);
            g.method_51439(font, text, (p.width - font.method_27525(text)) / 2, 5,
                    c.a(a, 0x3B4048), false);
        }
    }

    private static void drawPanel(class_332 g, class_327 font, Plate p) {
        float a = p.alpha;
        c.b(g, 0, 4, p.width, p.height, 0x1A2230, 0.16f * a, 1, true);
        c.a(g, 0, 0, p.width, p.height, 0xFBFBFC, a, 1, true);
        c.a(g, 3, 0, p.width - 6, 2, 0xFFFF6B8A, a, 0, false);
        // two-line title
        class_2561 s = c.d(c.e("STELLAR"));
        g.method_51439(font, s, (p.width - font.method_27525(s)) / 2, 10, c.a(a, 0x3B4048), false);
        class_2561 q = c.d(c.e("QUARTET"));
        g.method_51439(font, q, (p.width - font.method_27525(q)) / 2, 22, c.a(a, 0x3B4048), false);
        // screen count
        c.b(g, 12, 38, 96, 0xC9CED6, 1f, a);
        class_2561 count = c.c(tr("gui.star_quartet.setup.count", QuartetLayout.screens()));
        g.method_51439(font, count, (p.width - font.method_27525(count)) / 2, 44,
                c.a(a, 0x8A9099), false);
        class_2561 hint = c.c(tr("gui.star_quartet.setup.swap_hint"));
        g.method_51439(font, hint, (p.width - font.method_27525(hint)) / 2, 122,
                c.a(a, 0x8A9099), false);
    }

    private static void drawLabel(class_332 g, class_327 font,
                                  Plate p) {
        float a = p.alpha;
        c.b(g, 0, 2, p.width, p.height, 0x1A2230, 0.12f * a, 3, false);
        c.a(g, 0, 0, p.width, p.height, 0xFBFBFC, a, 3, true);
        if (a > 0.05f) {
            class_2561 name = (class_2561) p.ref;
            g.method_51439(font, name, (p.width - font.method_27525(name)) / 2, 4,
                    c.a(a, 0x3B4048), false);
        }
    }

    // ---- the scene -----------------------------------------------------------------

    /** One element of the menu, placed on the sphere. Sub-plates draw in
     *  their host's transform, offset by their local position. */
    static final class Plate {
        static final int ROW = 2, PILL = 3, PANEL = 4, RULE = 5, GLYPH = 0, LABEL = 1;
        final String id;
        final Vector3f centre;
        final Vector3f axisX = new Vector3f();
        final Vector3f axisY = new Vector3f();
        final int width, height;                // model pixels
        // style
        int kind;
        int index = -1;
        float alpha = 1f;
        float content = 1f;
        float perspective = 0.35f;   // how much of the plate's own tilt is kept
        float dist;                  // depth, for back-to-front sort
        float sortDist = Float.NaN;  // NaN: centre depth; pills force their sort
        Matrix3x2f transform;        // plate→viewport matrix; null = off stage
        float scaleX = 1f, scaleY = 1f;
        float pivotX, pivotY;
        float shake;                 // extra horizontal offset
        float stagger;               // ticks behind the entrance
        boolean interactive;
        boolean round;               // circular hit region
        // sub-plate: non-null host, positioned in the host's local pixels
        Plate host;
        float localX, localY;
        // content
        Object ref;

        Plate(String id, Vector3f centre, int width, int height) {
            this.id = id; this.centre = centre; this.width = width; this.height = height;
            // The plate faces outward from CENTRE_OFFSET. axisX is kept horizontal, so plates
            // never roll. Straight ahead, axisX is (1,0,0) and axisY comes out as (0,-1,0),
            // pointing down like GUI y.
            Vector3f out = new Vector3f(centre).sub(CENTRE_OFFSET).normalize();
            axisX.set(out.z, 0f, -out.x).normalize();
            axisX.cross(out, axisY);
        }
        /**
         * This moves the centre vector in place, along the line from CENTRE_OFFSET. Pills hold the
         * panel's own centre vector, so lifting one would move the panel with it.
         */
        Plate lift(float out) { // toward the viewer; negative pushes it back
            Vector3f d = new Vector3f(centre).sub(CENTRE_OFFSET).normalize();
            centre.sub(d.mul(out));
            return this;
        }
        Vector3f point(float x, float y) {
            return new Vector3f(centre).add(new Vector3f(axisX).mul((x - width * 0.5f) * UNIT))
                    .add(new Vector3f(axisY).mul((y - height * 0.5f) * UNIT));
        }
        Vector2f local(float mx, float my) {
            if (host != null) {
                Vector2f p = host.local(mx, my);
                return p == null ? null : new Vector2f(p.x - localX, p.y - localY);
            }
            // A missing or near-singular transform yields null, which contains() treats as a miss.
            return transform == null || Math.abs(transform.determinant()) < 1e-6f ? null
                : new Matrix3x2f(transform).invert().transformPosition(mx, my, new Vector2f());
        }
        boolean contains(Vector2f p) {
            if (p == null) return false;
            // Round plates hit inside the circle inscribed in their shorter side.
            if (round) return p.distance(width * 0.5f, height * 0.5f)
                    <= Math.min(width, height) * 0.5f;
            return p.x >= 0 && p.y >= 0 && p.x <= width && p.y <= height;
        }
    }

    /** The sphere point at the given yaw/pitch offsets. */
    private static Vector3f onSphere(float yawDeg, float pitchDeg, float r) {
        // Offsets are in model pixels: each one turns by SCALE × MAX_TILT ≈ 0.2465°, which at
        // RADIUS is an arc of about one UNIT. ROW_X of 82 lands about 20.2° to the side, and
        // PANEL_X of -99 about 24.4° the other way.
        double yaw = Math.toRadians(yawDeg * SCALE * MAX_TILT);
        double pitch = Math.toRadians(pitchDeg * SCALE * MAX_TILT);
        return new Vector3f((float) (Math.sin(yaw) * Math.cos(pitch)),
                (float) Math.sin(pitch),
                (float) (Math.cos(yaw) * Math.cos(pitch)))
                .mul(r)
                .add(CENTRE_OFFSET);
    }

    private static List<Plate> build(Proj proj, float t, float partial) {
        List<Plate> out = new ArrayList<>();
        int rows = Math.max(QuartetLayout.MIN_SCREENS, Math.min(QuartetLayout.MAX_SCREENS, QuartetLayout.screens()));
        // This centres the column of rows on an offset of 10. With 4 rows, they sit at 49, 23, -3
        // and -29.
        float mid = 10f + 13f * (rows - 1);
        float sink = exitMode == 0 ? 0f
                : clamp((t - exitAt) / (exitMode == 1 ? 8f : 6f));

        // screen rows
        for (int i = 0; i < rows; i++) {
            String id = "screen:" + i;
            Plate p = new Plate(id, onSphere(ROW_X, mid - 26f * i, RADIUS), ROW_W, ROW_H);
            p.kind = Plate.ROW; p.index = i;
            p.ref = QuartetLayout.effective(i);
            p.interactive = true; p.stagger = i * 0.7f;
            p.lift(0.1f * spring(id, partial) - press(id, t));
            // This bows the row in over 6 ticks, deepest at 3 ticks (0.02).
            if (id.equals(pressed) && t - pressedAt < 6f)
                p.lift(-0.02f * (float) Math.sin(Math.PI
                        * clamp((t - pressedAt) / 6f))); // the press bows it in
            out.add(p);
        }

        // the title, one plate per glyph
        class_327 font = class_310.method_1551().field_1772;
        String name = c.e("STELLAR QUARTET");
        float titleY = mid + 46f;
        float cx = -font.method_27525(c.d(name)) * 0.5f;
        for (int i = 0; i < name.length(); ) {
            int cp = name.codePointAt(i);
            class_2561 g = c.d(new String(Character.toChars(cp)));
            int gw = font.method_27525(g);
            // Spaces advance the pen but get no plate. Ids use the char index, so surrogate pairs
            // skip numbers.
            if (cp != ' ') {
                Plate p = new Plate("title:" + i, onSphere(cx + gw * 0.5f, titleY, RADIUS),
                        gw + 2, 30);
                p.kind = Plate.GLYPH; p.ref = g;
                p.stagger = 2f + i * 0.12f;
                out.add(p);
            }
            cx += gw; i += Character.charCount(cp);
        }

        // the rule under the title, in segments
        final int RULES = 14;
        float ruleStep = 22f;
        for (int i = 0; i < RULES; i++) {
            Plate p = new Plate("rule:" + i,
                    onSphere((i + 0.5f - RULES * 0.5f) * ruleStep, titleY - 9f, RADIUS), 22, 6);
            p.kind = Plate.RULE; p.perspective = 1f; p.index = i; p.content = 1f;
            // The middle segment (i = 7) comes at 2.5 ticks and the ends at 3.1 to 3.2.
            p.stagger = 2.5f + Math.abs(i - RULES * 0.5f) * 0.1f; // grows out from the middle
            out.add(p);
        }

        // the panel hosts the pills
        Plate panel = new Plate("panel", onSphere(PANEL_X, 4f, RADIUS), PANEL_W, PANEL_H);
        panel.kind = Plate.PANEL;
        panel.stagger = 1.2f;
        out.add(panel);
        // The panel comes from onSphere, so this is RADIUS. Pills sort 0.005 nearer than that, so
        // they always draw after the panel and are picked before it.
        float step = panel.centre.distance(CENTRE_OFFSET);

        // count row; index 1 marks the primary pill
        addPill(out, panel, step, "count:minus", "\u2212", 22, 56, 26, 15, 0, 2.2f);
        addPill(out, panel, step, "count:plus",  "+",    72, 56, 26, 15, 0, 2.4f);

        // start: tall and primary
        addPill(out, panel, step, "start", tr("gui.star_quartet.setup.start"), 8, 78, 104, 18, 1, 2.6f);

        // second row
        addPill(out, panel, step, "reset", tr("gui.star_quartet.setup.reset"), 8, 102, 50, 15, 0, 2.8f);
        addPill(out, panel, step, "back",       tr("gui.star_quartet.setup.back"),       62, 102, 50, 15, 0, 3.0f);

        // credit line below the rows
        float creditY = Math.min(mid - 26f * (rows - 1) - 22f, -97f);
        class_2561 creditText = c.c(tr("gui.star_quartet.setup.credit", rows));
        Plate credit = new Plate("credit",
                onSphere(0f, creditY, RADIUS),
                font.method_27525(creditText) + 16, 14);
        credit.kind = Plate.LABEL; credit.ref = creditText; credit.stagger = 3.4f;
        out.add(credit);
        for (Plate p : out) {
            // Each plate fades in over 8 ticks, starting `stagger` ticks after enterAt. Exits sink
            // alpha to 0 and scale to a quarter.
            float in = enterAt <= -900 ? 1f : clamp((t - enterAt - p.stagger) / 8f);
            // easeOutBack overshoots by about 10% near p ≈ 0.58, so plates swell to about 1.06
            // before settling at 1.
            float grow = 0.4f + 0.6f * easeOutBack(in);
            p.alpha *= in * (1f - sink);
            p.scaleX = grow * (1f - 0.75f * sink);
            p.scaleY = grow * (1f - 0.75f * sink);
            proj.project(p);
        }
        return out;
    }

    /** A pill on the panel: drawn in the panel's transform, sorted just in front of it. */
    private static void addPill(List<Plate> out, Plate panel, float step, String id,
                                String label, int lx, int ly, int lw, int lh, int kind, float stagger) {
        // The pill keeps the panel's centre vector itself. Only its local offset and sort depth
        // place it.
        Plate p = new Plate(id, panel.centre, lw, lh);
        p.kind = Plate.PILL; p.index = kind; p.ref = label;
        p.interactive = true; p.stagger = stagger;
        p.host = panel; p.localX = lx; p.localY = ly;
        p.sortDist = step - 0.005f;
        out.add(p);
    }

    // ---- projection ---------------------------------------------------------------

    /** Perspective projection with a 35° half-angle vertical FOV, from an eye
     *  slightly along the view direction. */
    private static final class Proj {
        final float w, h, f;
        final Vector3f fwd, right, up, eye;
        Proj(float yaw, float pitch, float width, float height) {
            this.w = width; this.h = height;
            // Focal length in pixels for a 35° half-angle. At a height of 240 this is about 171.4.
            this.f = (float) (height * 0.5 / Math.tan(Math.toRadians(35.0)));
            double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
            float sinYaw = (float) Math.sin(yawRad), cosYaw = (float) Math.cos(yawRad);
            float sinPitch = (float) Math.sin(pitchRad), cosPitch = (float) Math.cos(pitchRad);
            // A positive pitch looks down, which is why the forward y is -sin(pitch).
            fwd   = new Vector3f(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
            right = new Vector3f(cosYaw, 0f, -sinYaw);
            up    = new Vector3f(sinYaw * sinPitch, cosPitch, cosYaw * sinPitch);
            // At zero yaw and pitch the eye sits exactly on CENTRE_OFFSET (0, 0, 0.12). As the
            // view turns, it moves on a circle of 0.12 around the origin.
            eye   = new Vector3f(fwd).mul(0.12f);
        }

        /** Fills the plate's screen transform; false and null when it is off stage. */
        boolean project(Plate p) {
            Vector3f rel = new Vector3f(p.centre).sub(eye);
            p.dist = Float.isNaN(p.sortDist) ? p.centre.distance(CENTRE_OFFSET) : p.sortDist;
            float x = rel.dot(right), y = rel.dot(up), z = rel.dot(fwd);
            // Plates behind the eye, nearer than 0.25, or more than about 80.5° off axis (where
            // the offset exceeds 6 × z) get no transform.
            if (z < 0.25f || Math.abs(x) > z * 6f || Math.abs(y) > z * 6f) {
                p.transform = null;
                return false;
            }
            float cx = w * 0.5f + f * x / z;
            float cy = h * 0.5f - f * y / z;
            // Projected plate axes, rotated so the blend with a flat plate keeps their angle.
            float ux = axisDeltaX(p.axisX, x, z), uy = axisDeltaY(p.axisX, y, z);
            float vx = axisDeltaX(p.axisY, x, z), vy = axisDeltaY(p.axisY, y, z);
            // The angle of the best-fit rotation of the projected axes. The blend below is done in
            // that rotated frame, so flattening a plate never changes its on-screen angle.
            float angle = (float) Math.atan2(uy - vx, ux + vy);
            float cs = (float) Math.cos(angle), sn = (float) Math.sin(angle);
            float eux = cs * ux + sn * uy, euy = -sn * ux + cs * uy;
            float evx = cs * vx + sn * vy, evy = -sn * vx + cs * vy;
            // This is the distance to the eye, not z, so flat plates keep their size across the
            // view.
            float d = f / rel.length(); // flat scale falls off with distance
            // Perspective 0 gives a flat plate scaled by d. Perspective 1 gives back the full
            // projected axes, because the rotations before and after cancel.
            float fx = d * (1f - p.perspective) + p.perspective * eux;
            float fy = p.perspective * euy;
            float gx = p.perspective * evx;
            float gy = d * (1f - p.perspective) + p.perspective * evy;
            float xa = UNIT * (cs * fx - sn * fy), ya = UNIT * (sn * fx + cs * fy);
            float xb = UNIT * (cs * gx - sn * gy), yb = UNIT * (sn * gx + cs * gy);
            // The offset puts the plate's middle, (width/2, height/2), on the projected centre
            // (cx, cy).
            float toX = cx - xa * p.width * 0.5f - xb * p.height * 0.5f;
            float toY = cy - ya * p.width * 0.5f - yb * p.height * 0.5f;
            Matrix3x2f out = new Matrix3x2f(xa, ya, xb, yb, toX, toY);
            // Extra scale and shake are applied in plate pixels about the pivot. With the pivot
            // left at 0, plates grow from their top-left corner.
            if (p.scaleX != 1f || p.scaleY != 1f || p.shake != 0f)
                out.translate(p.pivotX + p.shake, p.pivotY).scale(p.scaleX, p.scaleY)
                        .translate(-p.pivotX, -p.pivotY);
            p.transform = out;
            return true;
        }

        private float axisDeltaX(Vector3f axis, float x, float z) {
            float rightDot = axis.dot(right);
            float forwardDot = axis.dot(fwd);
            return f * (rightDot * z - x * forwardDot) / (z * z);
        }

        private float axisDeltaY(Vector3f axis, float y, float z) {
            float upDot = axis.dot(up);
            float forwardDot = axis.dot(fwd);
            return -f * (upDot * z - y * forwardDot) / (z * z);
        }
    }

    // ---- hit testing ---------------------------------------------------------------

    private static float spring(String id, float partial) {
        float[] sp = SPRINGS.get(id);
        return sp == null ? 0f : class_3532.method_16439(partial, sp[0], sp[1]);
    }

    private static float press(String id, float t) {
        if (!id.equals(pressed)) return 0f;
        // This is an arch over 4 ticks, peaking at 0.04 after 2 ticks. pressedAt starts at -100,
        // so nothing shows before the first click.
        float p = (float) Math.sin(Math.PI * clamp((t - pressedAt) / 4f));
        return 0.04f * p; // the click punch: in and back out
    }

    private static String pick(List<Plate> plates, float mouseX, float mouseY) {
        // nearest transformed plate that answers to the screen centre; pills included
        List<Plate> order = new ArrayList<>(plates);
        // Nearest first, so the front plate wins. Plates under half alpha, as during the entrance
        // or an exit, cannot be hit.
        order.sort(Comparator.comparingDouble(p -> p.dist));
        for (Plate p : order) {
            if (p.transform == null || !p.interactive) continue;
            if (p.alpha < 0.5f) continue;
            // Callers pass the full width and height, so halving them tests the screen centre,
            // where the reticle sits. The mouse cursor itself is never used.
            Vector2f q = p.local(mouseX * 0.5f, mouseY * 0.5f);
            if (p.contains(q)) return p.id;
        }
        return null;
    }

    private static float[] view(float partial) {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) return new float[]{0f, 0f};
        return new float[]{ class_3532.method_15393(player.method_5705(partial) - yaw0), player.method_5695(partial) };
    }

    // ---- shared state helpers ---------------------------------------------------------

    private static d skillOf(String key) {
        if (key == null) return null;
        return switch (key) {
            case QuartetLayout.STAR -> l.a;
            case QuartetLayout.GUNGNIR -> l.b;
            case QuartetLayout.SEVEN_STARS -> l.c;
            case QuartetLayout.TESSERACT -> QuartetTesseract.skill();
            case QuartetLayout.HALLEY -> CinemaDirector.halleySkill();
            default -> null;
        };
    }

    /** The text as a component, shortened with an ellipsis until it fits. */
    private static class_2561 fit(class_327 font, String text,
                                 int max, boolean dim) {
        class_2561 full = dim ? c.c(text) : c.b(text);
        if (font.method_27525(full) <= max) return full;
        String s = text;
        while (s.length() > 1) {
            s = s.substring(0, s.length() - 1);
            // Trailing spaces are stripped before the ellipsis. If nothing fits, the shortest
            // one-character form is returned. Text of one character that is too wide comes back
            // whole.
            class_2561 t = dim ? c.c(s.strip() + "\u2026") : c.b(s.strip() + "\u2026");
            if (font.method_27525(t) <= max) return t;
            full = t;
        }
        return full;
    }

    // ---- easing ---------------------------------------------------------------------------

    private static float clamp(float x) { return class_3532.method_15363(x, 0f, 1f); }
    private static float easeOutCubic(float p) { return 1f - (1f - p) * (1f - p) * (1f - p); }
    private static float easeInOutCubic(float p) {
        return p < 0.5f ? 4f * p * p * p : 1f - (float) Math.pow(-2f * p + 2f, 3) / 2f;
    }
    private static float easeOutBack(float p) {
        float c1 = 1.70158f, c3 = c1 + 1f, q = p - 1f;
        return 1f + c3 * q * q * q + c1 * q * q;
    }
}

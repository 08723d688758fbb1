package dev.sq.quartet.client;

import cyou.rimuru.shootingstardemo.client.cinematic.d;
import cyou.rimuru.shootingstardemo.client.fx.e;
import cyou.rimuru.shootingstardemo.magic.b;
import cyou.rimuru.shootingstardemo.registry.f;

import dev.sq.quartet.Env;
import dev.sq.quartet.StarQuartet;
import dev.sq.quartet.menu.StarQuartetMenu;
import dev.sq.quartet.net.QuartetCastPayload;
import dev.sq.quartet.net.QuartetNetwork;

import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_124;
import net.minecraft.class_1297;
import net.minecraft.class_156;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/**
 * Client-side state of the quartet view: up to {@link #MAX} camera slots that
 * orbit targets around the player, the cast that fires them, and the closing
 * return and fade back to the normal view.
 */
public final class QuadState {
    /**
     * Every per-slot array and DIR_NAMES has this length.
     */
    public static final int MAX = 8;
    /** Radius of the circle the auto-framed shots sit on. */
    public static final double RING = 150.0;
    /** Distance of the aim ray cast from the player's eye. */
    private static final double AIM_RANGE = 300.0;
    /**
     * The rate is in radians per wall-clock second, so one full orbit takes about 157 s.
     */
    private static final double ORBIT_SPEED = 0.04;
    /** Time constant (ms) for the drift of a slot's orbit centre toward its
     *  current anchor. */
    private static final double FOLLOW_TAU_MS = 800.0;

    /** A camera pose plus how to label/colour the screen that shows it. */
    public record View(class_243 pos, float yaw, float pitch, float fov, String label, int accent) {}

    /** One slot's auto-framing: the anchor the orbit circles, its initial
     *  orbit angle, and its caption. */
    private static final class Shot {
        final class_243 target;
        final double baseAngle;
        final String label;
        final int accent;

        Shot(class_243 target, double baseAngle, String label, int accent) {
            this.target = target;
            this.baseAngle = baseAngle;
            this.label = label;
            this.accent = accent;
        }
    }

    /** Short compass names for the auto-framed captions, indexed by ring angle:
     *  N=-Z, E=+X, S=+Z, W=-X. */
    private static final String[] DIR_NAMES =
            {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    /**
     * The slot count is clamped to 2..MAX. Slots past it are wiped so that a smaller layout never
     * shows stale shots, views or movie flags.
     */
    private static void adoptLayout() {
        slots = Math.max(QuartetLayout.MIN_SCREENS, Math.min(MAX, QuartetLayout.screens()));
        contents = new String[MAX];
        for (int i = 0; i < slots; i++) contents[i] = QuartetLayout.effective(i);
        for (int i = slots; i < MAX; i++) {
            contents[i] = QuartetLayout.PREVIEW;
            SHOTS[i] = null;
            VIEWS[i] = null;
            ORBIT_CENTERS[i] = null;
            ORBIT_BASES[i] = Double.NaN;
            movieDone[i] = false;
            movieDoneMs[i] = 0L;
        }
    }

    public static int slots() { return slots; }
    /** The effective session cell at {@code slot}. */
    public static String contentOf(int slot) { return slot >= 0 && slot < MAX ? contents[slot] : QuartetLayout.PREVIEW; }

    /**
     * Per-cast filter for {@link FxFilter}: FX that were already live when the
     * cast was fired are hidden. A null baseline (no cast fired) passes
     * everything.
     */
    public static boolean isShowFx(Object fx) {
        // The baseline is null before any fire and after stopInternal, so every FX passes then.
        return fxBaseline == null || !fxBaseline.contains(fx);
    }

    /** Grid columns for the active layout. */
    public static int gridCols() {
        // 7 or 8 slots (the default branch) use 4 columns.
        return switch (slots) {
            case 2, 4 -> 2;
            case 3, 5, 6 -> 3;
            default -> 4;
        };
    }

    /**
     * Ceiling division: 5 slots over 3 columns gives 2 rows.
     */
    public static int gridRows() { return (slots + gridCols() - 1) / gridCols(); }

    /** The ring angle (degrees) slot {@code i} sits at. Slot 0 is north (-Z),
     *  slots fan clockwise (N, NE, E, SE, ...). */
    private static double slotAngle(int i) {
        // Example: with 4 slots the angles are -90, 0, 90 and 180. With x = cos and z = sin, -90
        // points to -Z. max(1, ...) guards the division even though adoptLayout keeps slots at 2
        // or more.
        return -90.0 + i * (360.0 / Math.max(1, slots));
    }
    private static double dirX(int i) { return Math.cos(Math.toRadians(slotAngle(i))); }
    private static double dirZ(int i) { return Math.sin(Math.toRadians(slotAngle(i))); }
    /** Compass name of slot {@code i}'s ring direction: the nearest 45° name. */
    private static String dirName(int i) {
        // Adding 90 puts north at 0, and adding 22.5 rounds to the nearest 45° sector. For
        // example, 3 slots sit at -90, 30 and 150, giving sectors 0, 3 and 5 (N, SE, SW). floorMod
        // wraps sector 8 back to N.
        int sector = (int) Math.floor((slotAngle(i) + 90.0 + 22.5) / 45.0);
        return DIR_NAMES[Math.floorMod(sector, DIR_NAMES.length)];
    }

    /** The window label for a cell: the cell's tag and name (or the preview
     *  caption) plus the slot's compass direction. */
    private static String label(int slot) {
        String key = contentOf(slot);
        if (CinemaDirector.skillOf(slot) == null)
            return class_2561.method_43471("hud.star_quartet.preview").getString()
                    + "  -  " + dirName(slot);
        return QuartetLayout.tag(key) + "  " + QuartetLayout.name(key)
                + "  -  " + dirName(slot);
    }

    private static int accent(int slot) { return QuartetLayout.accent(contentOf(slot)); }

    // --- session state ---
    public static boolean active;
    /** True from the moment fire() is pressed until the session ends. */
    public static boolean fired;
    /** True while the pass currently rendering is a quad slot's. The slot
     *  itself rides in {@link #currentIndex}. */
    public static boolean inQuadPass;
    /** Set once any cinematic FX has been seen after firing. */
    public static boolean sawFx;
    public static int age;
    /** Ticks before a new session may start. */
    public static int cooldown;
    /** Ticks since the last FX was seen after firing. */
    private static int grace;
    /** Whether the cinematic auto mode was on before we forced it off. */
    private static boolean autoWas = true;
    /** Whether the GUI was hidden before we hid it for the session. */
    private static boolean prevHideGui;
    private static boolean hidGui;
    /** The {@link FxFilter#current()} set at fire time (see {@link #isShowFx}). */
    private static Set<Object> fxBaseline;

    // --- captions ---
    private static int slots = 4;
    private static String[] contents = new String[MAX];

    // --- per-shot auto orbit ---
    private static final Shot[] SHOTS = new Shot[MAX];
    /** Per-slot current orbit centre (drifts toward the slot's anchor) and base
     *  angle; {@code null} / NaN until first computed. */
    private static final class_243[] ORBIT_CENTERS = new class_243[MAX];
    private static final double[] ORBIT_BASES = new double[MAX];
    /** Wall-clock of the last orbit-drift step (ms); {@code 0} = not started. */
    private static long orbitLastMs;
    private static long orbitStartMs;

    /** Rebuilt on every {@link #updateViews} call. */
    public static final View[] VIEWS = new View[MAX];
    public static int currentIndex = -1;
    public static View current;

    // --- closing transition stages ---
    private static final int FADE_NONE = 0;
    /** Closing return: the views glide back to the player's view. */
    private static final int FADE_OUT = 1;
    /** Fading to black. */
    private static final int FADE_BLACK = 2;
    /** Fading back in from black after the session has stopped. */
    private static final int FADE_IN = 3;
    public static int exitStage = FADE_NONE;
    /** Black overlay alpha, 0 = none, 1 = fully black. */
    public static float fadeAlpha;

    /** When the current exit stage began (epoch ms). */
    private static long stageStartMs;
    private static final long RETURN_MS = 2200L;
    private static final long FADE_OUT_MS = 1000L;
    private static final long FADE_IN_MS = 800L;

    /** Per-slot: this run's movie has finished. */
    public static final boolean[] movieDone = new boolean[MAX];
    /** When {@link #movieDone} flipped (epoch ms), to blend back. */
    public static final long[] movieDoneMs = new long[MAX];
    /** How long a finished movie's view takes to blend to the player's view. */
    private static final long PARK_MS = 1400L;

    private QuadState() {}

    public static boolean canStart(class_310 mc) {
        if (Compat.disabled()) return false;
        try {
            return canStartInner(mc);
        } catch (Throwable t) {
            Compat.fail("canStart", t);
            return false;
        }
    }

    private static boolean canStartInner(class_310 mc) {
        if (cooldown > 0) return false;
        if (mc == null || mc.field_1724 == null || mc.field_1687 == null) return false;
        if (!b.a(mc.field_1724, f.a)) {
            Env.messages.send(mc.field_1724, class_2561.method_43471("msg.star_quartet.need_item")
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        // The player must pass one of these two checks, and the message names creative mode.
        if (!mc.field_1724.method_7337() && !mc.field_1724.method_7325()) {
            Env.messages.send(mc.field_1724, class_2561.method_43471("msg.star_quartet.need_creative")
                    .method_27692(class_124.field_1061), true);
            return false;
        }
        return true;
    }

    /**
     * Opens the quartet view. No-op with the kill switch.
     */
    public static void start(class_310 mc) {
        if (Compat.disabled()) return; // kill switch: nothing opens
        try {
            startInner(mc);
        } catch (Throwable t) {
            Compat.fail("start", t);
        }
    }

    private static void startInner(class_310 mc) {
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        // The layout must be adopted before computeShots, since that method loops over `slots` and
        // reads `contents` for its labels.
        adoptLayout();
        aimed = false; // each look-around starts on the auto ring, not the last aim
        computeShots(mc);
        active = true;
        inQuadPass = false;
        fired = false;
        sawFx = false;
        age = 0;
        grace = 0;
        current = null;
        currentIndex = -1;
        exitStage = FADE_NONE;
        fadeAlpha = 0;
        resetMovies();
        // Cleared centres and NaN bases make the first updateViews snap each centre onto its
        // anchor and take the shot's angle.
        Arrays.fill(ORBIT_CENTERS, null);
        Arrays.fill(ORBIT_BASES, Double.NaN);
        orbitStartMs = class_156.method_658();
        orbitLastMs = 0;
        updateViews(); // seed the views immediately
        // The cinematic auto mode is saved here and restored in stopInternal.
        autoWas = d.c();
        d.c(false);
        d.g();

        // The prior hide-GUI setting is saved so that it can be restored on exit. hidGui tells
        // abandon() that it has something to restore.
        prevHideGui = Env.hideGui.getAsBoolean();
        hidGui = true;
        Env.setHideGui.accept(true);
        Env.closeSocialScreen.run();

        int strikes = strikeCount();
        Env.messages.send(mc.field_1724, class_2561.method_43469("msg.star_quartet.started",
                slots, class_2561.method_43469(strikes == 1
                        ? "msg.star_quartet.strikes_one" : "msg.star_quartet.strikes", strikes)
        ).method_27692(class_124.field_1075), true);
    }

    /** Fires the quartet: one server packet carrying the anchor, the tuning and
     *  every slot's cell. */
    public static void fire(class_310 mc) {
        if (Compat.disabled()) return;
        try {
            fireInner(mc);
        } catch (Throwable t) {
            Compat.fail("fire", t);
        }
    }

    private static void fireInner(class_310 mc) {
        // A session fires at most once, and never during the closing transition.
        if (!active || fired || exitStage != FADE_NONE
                || mc.field_1724 == null || mc.field_1687 == null) return;
        if (!b.a(mc.field_1724, f.a)) {
            Env.messages.send(mc.field_1724, class_2561.method_43471("msg.star_quartet.need_item")
                    .method_27692(class_124.field_1061), true);
            return;
        }
        // The shots are rebuilt at fire time so that the anchor and captions reflect the current
        // position and aim.
        computeShots(mc);
        updateViews();
        fired = true;
        age = 0;
        grace = 0;
        resetMovies();
        // FX already live at fire time belong to earlier casts and are hidden.
        fxBaseline = Collections.newSetFromMap(new IdentityHashMap<>());
        fxBaseline.addAll(FxFilter.current());
        // Nothing to strike: go straight to the closing transition.
        if (strikeCount() == 0) {
            exitStage = FADE_OUT;
            stageStartMs = class_156.method_658();
            Env.messages.send(mc.field_1724, class_2561.method_43471("msg.star_quartet.no_strikes")
                    .method_27692(class_124.field_1075), true);
            return;
        }
        // The anchor falls back to the player position when slot 0 has no shot.
        class_243 anchor = SHOTS[0] != null ? SHOTS[0].target : mc.field_1724.method_19538();
        // The first three tuning values are read, so the array must hold at least three.
        float[] tuning = StarQuartetMenu.quartetTuning();

        // Only the first `slots` cells are sent, comma-joined. For example, three slots give
        // "a,b,preview".
        StringBuilder screens = new StringBuilder();
        for (int j = 0; j < slots; j++) {
            if (j > 0) screens.append(',');
            screens.append(contents[j]);
        }
        QuartetNetwork.toServer(new QuartetCastPayload(
                aimed, anchor.field_1352, anchor.field_1351, anchor.field_1350,
                tuning[0], tuning[1], tuning[2], screens.toString()));

        Env.messages.send(mc.field_1724, class_2561.method_43471("msg.star_quartet.fire")
                .method_27692(class_124.field_1075), true);
    }

    /** Whether the shots orbit the point the player is looking at instead of
     *  the auto ring. */
    public static boolean aimed;

    public static void toggleAim(class_310 mc) {
        if (Compat.disabled()) return;
        try {
            toggleAimInner(mc);
        } catch (Throwable t) {
            Compat.fail("toggleAim", t);
        }
    }

    private static void toggleAimInner(class_310 mc) {
        // Not once fired or during the closing transition.
        if (!active || fired || exitStage != FADE_NONE) return;
        aimed = !aimed;
        if (mc == null || mc.field_1724 == null || mc.field_1687 == null) return;
        computeShots(mc);
        updateViews();
        Env.messages.send(mc.field_1724, class_2561.method_43471(aimed
                ? "msg.star_quartet.aim_on" : "msg.star_quartet.aim_off")
                .method_27692(class_124.field_1075), true);
    }

    public static void hardExit(class_310 mc) {
        try {
            hardExitInner(mc);
        } catch (Throwable t) {
            Compat.fail("hardExit", t);
        }
    }

    private static void hardExitInner(class_310 mc) {
        // stopInternal does nothing when inactive, but the fade and GUI are reset here regardless.
        stopInternal();
        exitStage = FADE_NONE;
        fadeAlpha = 0;
        if (mc != null) Env.setHideGui.accept(prevHideGui);
        hidGui = false;
    }

    /**
     * Drops the session flags and restores the GUI without tearing down the
     * director.
     */
    public static void abandon() {
        // This leaves the cooldown, the cinematic auto mode and the FX baseline as they are.
        active = false;
        current = null;
        currentIndex = -1;
        inQuadPass = false;
        fired = false;
        sawFx = false;
        exitStage = FADE_NONE;
        fadeAlpha = 0;
        if (hidGui) {
            hidGui = false;
            try { Env.setHideGui.accept(prevHideGui); } catch (Throwable ignored) {}
        }
    }

    /** Ends the session and resets the director; it does not touch the fade
     *  or the GUI. */
    private static void stopInternal() {
        // The guard makes stopInternal idempotent. A cooldown of 60 ticks blocks a new session for
        // that long.
        if (!active) return;
        active = false;
        current = null;
        currentIndex = -1;
        inQuadPass = false;
        fired = false;
        fxBaseline = null;
        cooldown = 60;
        CinemaDirector.reset();
        d.c(autoWas);
    }

    // --- movie liveness -----------------------------------------------------

    private static void resetMovies() {
        movieGrace = 0;
        for (int i = 0; i < MAX; i++) {
            movieDone[i] = false;
            movieDoneMs[i] = 0L;
        }
    }

    /** Marks the slot's movie as finished. */
    public static void noteMovieDone(int slot) {
        // Only the first notice is recorded, so repeated calls do not restart the blend.
        // Out-of-range slots are ignored.
        if (slot >= 0 && slot < MAX && !movieDone[slot]) {
            movieDone[slot] = true;
            movieDoneMs[slot] = class_156.method_658();
        }
    }

    /** Ticks during which every slot has been settled. */
    private static int movieGrace;

    public static int strikeCount() {
        int n = 0;
        for (int i = 0; i < slots; i++)
            if (CinemaDirector.skillOf(i) != null) n++;
        return n;
    }

    /** A slot is settled once it shows a live preview, its movie or FX is done,
     *  or no FX arrived within the wait window. */
    private static boolean settled(int idx) {
        if (CinemaDirector.livePreview(idx))
            return true;
        if (movieDone[idx] || CinemaDirector.fxDone(idx)) return true;
        // A slot that shows no FX at all still counts as settled after 200 ticks.
        return age > 200 && CinemaDirector.liveFx(idx) == null && !CinemaDirector.hasFx(idx);
    }

    // --- per-shot auto orbit + framing ---------------------------------------

    /** Builds each slot's shot: around the aim point when aimed, otherwise at
     *  the slot's ring target. */
    private static void computeShots(class_310 mc) {
        class_243 eye = mc.field_1724.method_19538();
        if (aimed) {
            class_243 aim = aimPoint(mc);
            // The angle points from the aim point toward the player, so slot 0 starts on the
            // player's side. The other slots are spaced 2π/slots apart around the same point.
            double start = Math.atan2(eye.field_1350 - aim.field_1350, eye.field_1352 - aim.field_1352);
            for (int i = 0; i < slots; i++) {
                SHOTS[i] = new Shot(aim, start + i * (Math.PI * 2 / slots),
                        label(i), accent(i));
            }
            return;
        }
        // Each slot aims at the ground along its own compass direction, with
        // its orbit starting on the side facing the player.
        for (int i = 0; i < slots; i++) {
            class_243 ground = ringTarget(mc, eye, i);
            // This is a horizontal unit vector from the target back to the player. The target lies
            // RING blocks out, so the vector is never zero.
            class_243 out = new class_243(eye.field_1352 - ground.field_1352, 0,
                    eye.field_1350 - ground.field_1350).method_1029();
            SHOTS[i] = new Shot(ground, Math.atan2(out.field_1350, out.field_1352), label(i), accent(i));
        }
    }

    /** The terrain point slot {@code i} aims at: {@link #RING} blocks out along
     *  the slot's compass direction, at the surface height. */
    private static class_243 ringTarget(class_310 mc, class_243 eye, int i) {
        double tx = eye.field_1352 + dirX(i) * RING;
        double tz = eye.field_1350 + dirZ(i) * RING;
        int surf = mc.field_1687.method_8624(class_2902.class_2903.field_13203,
                class_3532.method_15357(tx), class_3532.method_15357(tz));
        // When the column's surface is at or just above the world bottom, the player's own block
        // height is used instead.
        if (surf <= mc.field_1687.method_31607() + 1) surf = class_3532.method_15357(eye.field_1351); // void guard
        return new class_243(tx, surf, tz);
    }

    /** Where the player is looking: the block hit along the view ray, or the
     *  ray's end point. */
    private static class_243 aimPoint(class_310 mc) {
        class_243 eye = mc.field_1724.method_5836(1.0F);
        class_243 end = eye.method_1019(mc.field_1724.method_5828(1.0F).method_1021(AIM_RANGE));
        class_3965 hit = mc.field_1687.method_17742(
                new class_3959(eye, end,
                        class_3959.class_3960.field_17558,
                        class_3959.class_242.field_1348, mc.field_1724));
        // The hit position is used only for a block hit. A miss keeps the ray end, AIM_RANGE
        // blocks out.
        return hit.method_17783() == class_239.class_240.field_1332
                ? hit.method_17784() : end;
    }

    /**
     * Per-tick update: cooldown, the closing transition's state machine, and
     * detection of when the cast is over.
     */
    public static void tick(class_310 mc) {
        if (Compat.disabled()) return;
        try {
            tickInner(mc);
        } catch (Throwable t) {
            Compat.fail("tick", t);
        }
    }

    private static void tickInner(class_310 mc) {
        if (cooldown > 0) cooldown--;

        long now = class_156.method_658();
        // The closing transition runs on wall-clock ms, not ticks: return 2200 ms, black 1000 ms,
        // fade-in 800 ms, about 4 s in all. It keeps running after stopInternal clears active,
        // which is why it sits before the active check below.
        switch (exitStage) {
            case FADE_OUT -> {
                if (now - stageStartMs >= RETURN_MS) {
                    exitStage = FADE_BLACK;
                    stageStartMs = now;
                    // The GUI is shown again as the fade to black begins, while the overlay still
                    // hides the switch.
                    if (mc != null) Env.setHideGui.accept(false);
                }
            }
            case FADE_BLACK -> {
                if (now - stageStartMs >= FADE_OUT_MS) {
                    exitStage = FADE_IN;
                    stageStartMs = now;
                    // The session is torn down only once the screen is fully black, so the reset
                    // of the director is never visible.
                    stopInternal();
                }
            }
            case FADE_IN -> {
                if (now - stageStartMs >= FADE_IN_MS) {
                    exitStage = FADE_NONE;
                    if (mc != null) Env.setHideGui.accept(prevHideGui);
                    hidGui = false;
                }
            }
            default -> {}
        }
        // Example: 500 ms into FADE_BLACK gives alpha 0.5, and 200 ms into FADE_IN gives 1 - 0.25
        // = 0.75.
        fadeAlpha = switch (exitStage) {
            case FADE_BLACK -> class_3532.method_15363((now - stageStartMs) / (float) FADE_OUT_MS, 0f, 1f);
            case FADE_IN -> 1f - class_3532.method_15363((now - stageStartMs) / (float) FADE_IN_MS, 0f, 1f);
            default -> 0f;
        };
        if (!active) return;
        if (mc == null || mc.field_1687 == null) {
            hardExit(mc);
            return;
        }
        age++;
        // Diagnostics are logged every 20 ticks.
        if (age % 20 == 0) StarQuartet.LOGGER.info("[Star Quartet] {}", diagnostics());

        if (fired) {
            // grace counts only after the first FX has been seen, and resets while any FX is live.
            if (e.c()) {
                sawFx = true;
                grace = 0;
            } else if (sawFx) {
                grace++;
            }
            int settledCount = 0;
            for (int i = 0; i < slots; i++)
                if (settled(i)) settledCount++;
            // This counter resets whenever any slot is unsettled. Closing on it needs more than
            // 100 consecutive ticks with every slot settled.
            movieGrace = exitStage == FADE_NONE && sawFx && settledCount == slots ? movieGrace + 1 : 0;
            // All three close triggers require that some FX was seen, including the 1600-tick cap.
            // A cast that never shows FX falls through to the hard exit instead.
            if (exitStage == FADE_NONE && sawFx && (movieGrace > 100 || grace > 100 || age > 1600)) {
                exitStage = FADE_OUT;
                stageStartMs = now;
                StarQuartet.LOGGER.info("[Star Quartet] closing transition at age {} (settled {}/{}, fxGrace {}, hard cap {})",
                        age, settledCount, slots, grace, age > 1600);
            } else if (exitStage == FADE_NONE && !sawFx && age > 2600) {
                hardExit(mc);
            }
        } else if (exitStage == FADE_NONE && age > 2400) {
            hardExit(mc);
        }
    }

    private static String diagnostics() {
        StringBuilder sb = new StringBuilder("qdiag age=").append(age).append(" exit=").append(exitStage)
                .append(" fired=").append(fired ? 1 : 0)
                .append(" ret=").append(String.format(Locale.ROOT, "%.2f", returnProgress(class_156.method_658())));
        for (int i = 0; i < slots; i++) {
            sb.append(" | q").append(i).append(" f=").append(CinemaDirector.liveFx(i) != null ? 1 : 0)
                    .append(" m=").append(CinemaDirector.filming(i, 0f) ? 1 : 0)
                    .append(" w=").append(String.format(Locale.ROOT, "%.2f", CinemaDirector.sceneWeight(i)))
                    .append(" p=").append(movieDone[i] ? 1 : 0);
            View v = VIEWS[i];
            if (v != null) sb.append(" c=").append((int) v.pos().field_1352).append('/')
                    .append((int) v.pos().field_1351).append('/').append((int) v.pos().field_1350);
        }
        return sb.toString();
    }

    /** Smoothstep of {@code t} clamped to [0, 1]. */
    private static float smooth(float t) {
        t = class_3532.method_15363(t, 0f, 1f);
        return t * t * (3f - 2f * t);
    }

    /** How far the closing return has come: 0 = not started, 1 = fully home. */
    private static float returnProgress(long nowMs) {
        // This relies on FADE_BLACK and FADE_IN being numerically above FADE_OUT.
        if (exitStage >= FADE_BLACK) return 1f;
        if (exitStage == FADE_OUT) return class_3532.method_15363((nowMs - stageStartMs) / (float) RETURN_MS, 0f, 1f);
        return 0f;
    }

    // --- orbit drift + live framing (the render pass reads these) ---

    public static void updateViews() {
        class_310 mc = class_310.method_1551();
        long nowMs = class_156.method_658();
        float t = smooth(returnProgress(nowMs));
        // Frame time since the last call, clamped to 1..100 ms, with 16 ms on the first call. A
        // long stall then cannot snap a centre to its anchor in one step, and a repeated timestamp
        // still moves it a little.
        long dt = orbitLastMs == 0 ? 16 : Math.max(1L, Math.min(100L, nowMs - orbitLastMs));
        orbitLastMs = nowMs;
        // Exponential ease with an 800 ms time constant, so the drift speed does not depend on
        // frame rate. For example, 16 ms gives 1 - e^(-0.02) ≈ 0.02 and 100 ms gives ≈ 0.118 of
        // the remaining distance.
        double blend = 1.0 - Math.exp(-dt / FOLLOW_TAU_MS);
        class_243 aimPt = aimed && mc != null && mc.field_1724 != null && mc.field_1687 != null ? aimPoint(mc) : null;

        // Before firing on the auto ring, re-derive the shots from the live
        // player position every call.
        if (active && !fired && mc != null && mc.field_1724 != null && mc.field_1687 != null && !aimed)
            computeShots(mc);

        boolean anyDone = false;
        for (int i = 0; i < slots; i++)
            if (movieDone[i]) anyDone = true;

        // The live view of the camera entity, the pose the views blend back to.
        class_1297 viewer = mc.method_1560() != null ? mc.method_1560() : mc.field_1724;
        class_243 homePos = null;
        float homeYaw = 0f;
        float homePitch = 0f;
        float homeFov = 92f;
        // The home pose is read only when a blend needs it. A null homePos turns off both the
        // parking and return blends.
        if ((t > 0 || anyDone) && viewer != null) {
            homePos = viewer.method_5836(1.0F);
            homeYaw = viewer.method_5705(1.0F);
            homePitch = viewer.method_5695(1.0F);
            homeFov = mc.field_1690.method_41808().method_41753().floatValue();
        }

        for (int i = 0; i < slots; i++) {
            Shot shot = SHOTS[i];
            if (shot == null) {
                VIEWS[i] = null;
            } else {
                // The orbit pose sits 92 blocks from the centre and 56 blocks above it.
                double radius = 92.0; double height = 56.0;
                class_243 target = shot.target; double base = shot.baseAngle;
                if (mc != null && mc.field_1724 != null && mc.field_1687 != null) {
                    // The orbit centre eases toward the slot's live anchor.
                    class_243 anchor = aimed ? aimPt : ringTarget(mc, mc.field_1724.method_19538(), i);
                    class_243 c = ORBIT_CENTERS[i];
                    c = c == null ? anchor : c.method_35590(anchor, blend);
                    ORBIT_CENTERS[i] = c; target = c;
                    // The base angle is captured once per session, because ORBIT_BASES is cleared
                    // only in startInner. Later shot rebuilds therefore do not jump the orbit
                    // phase. The angle then advances with wall-clock seconds since the session
                    // opened.
                    if (Double.isNaN(ORBIT_BASES[i])) ORBIT_BASES[i] = shot.baseAngle;
                    base = ORBIT_BASES[i] + ((nowMs - orbitStartMs) / 1000.0) * ORBIT_SPEED;
                }
                class_243 p = new class_243(
                        target.field_1352 + Math.cos(base) * radius,
                        target.field_1351 + height,
                        target.field_1350 + Math.sin(base) * radius);
                // The camera looks at a point 14 blocks above the orbit centre.
                class_243 look = new class_243(target.field_1352, target.field_1351 + 14, target.field_1350);
                double dx = look.field_1352 - p.field_1352, dy = look.field_1351 - p.field_1351, dz = look.field_1350 - p.field_1350;
                double h = Math.sqrt(dx * dx + dz * dz);
                // A yaw of 0 faces +Z, hence the -90 offset. For example, dx = 0 and dz = 1 give
                // yaw 0. Pitch is negative when the target is above the camera.
                float yaw = (float) (class_3532.method_15349(dz, dx) * 180.0 / Math.PI) - 90f;
                float pitch = (float) (-class_3532.method_15349(dy, h) * 180.0 / Math.PI);
                float fov = 92f;
                // A finished movie's view eases from the player's view onto
                // its orbit pose over PARK_MS.
                if (homePos != null && movieDone[i]) {
                    // k goes from 0 when the movie finished to 1 after PARK_MS. At 700 ms the raw
                    // value is 0.5, and smoothstep also gives 0.5. Yaw wraps so that it turns the
                    // short way round.
                    float k = smooth(class_3532.method_15363((nowMs - movieDoneMs[i]) / (float) PARK_MS, 0f, 1f));
                    p = homePos.method_35590(p, k);
                    yaw = homeYaw + class_3532.method_15393(yaw - homeYaw) * k;
                    pitch = class_3532.method_16439(k, homePitch, pitch);
                    fov = class_3532.method_16439(k, homeFov, fov);
                }
                // Closing return: blend every view toward the player's view.
                if (t > 0 && homePos != null) {
                    p = p.method_35590(homePos, t);
                    yaw += class_3532.method_15393(homeYaw - yaw) * t;
                    pitch = class_3532.method_16439(t, pitch, homePitch);
                    fov = class_3532.method_16439(t, fov, homeFov);
                }

                VIEWS[i] = new View(p, yaw, pitch, fov, shot.label, shot.accent);
            }
        }
    }
}

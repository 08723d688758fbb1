package dev.sq.quartet.client;

import cyou.rimuru.shootingstardemo.client.cinematic.c;
import cyou.rimuru.shootingstardemo.client.cinematic.e;
import cyou.rimuru.shootingstardemo.client.cinematic.h;
import cyou.rimuru.shootingstardemo.client.cinematic.i;
import cyou.rimuru.shootingstardemo.client.fx.f;
import cyou.rimuru.shootingstardemo.client.fx.o;
import cyou.rimuru.shootingstardemo.client.fx.p;
import cyou.rimuru.shootingstardemo.magic.d;
import cyou.rimuru.shootingstardemo.star.l;

import dev.sq.quartet.HalleyBridge;
import dev.sq.quartet.HalleySupport;
import dev.sq.quartet.QuartetTesseract;
import dev.sq.quartet.StarQuartet;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public final class CinemaDirector {

    /**
     * Parallel per-slot arrays, indexed the same way. FX and SCENES are replaced together in
     * prepare() and cleared together in reset().
     */
    private static final o[] FX = new o[QuadState.MAX];
    private static final c[] SCENES = new c[QuadState.MAX];
    /** Per-slot "was filming at the last check", so the end of a movie is seen as an edge. */
    private static final boolean[] WAS_FILMING = new boolean[QuadState.MAX];

    private static Field currentField, ageField, endField, clockField, speedField, lastWeightField;
    private static Method weightMethod, timeMethod, halleyOf, tesseractOf;
    /**
     * The hook lookup runs at most until it first succeeds or fails. After a failure every entry
     * point returns early.
     */
    private static boolean ready, failed, logged;

    /** The skill behind a quadrant (null for the pure live preview). */
    public static d skillOf(int i) {
        if (i < 0 || i >= QuadState.slots()) return null;
        String content = QuadState.contentOf(i);
        if (content == null) return null;
        return switch (content) {
            case QuartetLayout.STAR -> l.a;
            case QuartetLayout.GUNGNIR -> l.b;
            case QuartetLayout.SEVEN_STARS -> l.c;
            case QuartetLayout.TESSERACT -> QuartetTesseract.skill();
            case QuartetLayout.HALLEY -> halleySkill();
            default -> null;
        };
    }

    // The Halley skill resolves once at runtime through HalleyBridge, and only
    // when the Halley mod is present; a failure leaves it null for good.
    private static boolean halleyChecked;
    private static d halleySkill;

    public static d halleySkill() {
        // Set before the attempt so a failure is never retried; halleySkill then stays null.
        if (!halleyChecked) {
            halleyChecked = true;
            if (HalleySupport.present()) {
                try {
                    halleySkill = HalleyBridge.skill();
                } catch (Throwable t) {
                    StarQuartet.LOGGER.error("[Star Quartet] SS-05 Halley skill unavailable", t);
                }
            }
        }
        return halleySkill;
    }

    private CinemaDirector() {}

    private static boolean ensureReady() {
        if (failed) return false;
        if (ready) return true;
        try {
            // Required hooks. If any one is missing, the whole set fails and the failed latch is
            // set, so no partly hooked state is ever used.
            currentField = cyou.rimuru.shootingstardemo.client.cinematic.d.class.getDeclaredField("b");
            currentField.setAccessible(true);
            ageField = c.class.getDeclaredField("m");
            ageField.setAccessible(true);
            endField = c.class.getDeclaredField("j");
            endField.setAccessible(true);
            lastWeightField = cyou.rimuru.shootingstardemo.client.cinematic.d.class.getDeclaredField("h");
            lastWeightField.setAccessible(true);
            weightMethod = c.class.getDeclaredMethod("c", float.class);
            weightMethod.setAccessible(true);
            timeMethod = c.class.getDeclaredMethod("b", float.class);
            timeMethod.setAccessible(true);
            // Optional hooks: left null when the scene class lacks them.
            clockField = optionalField(c.class, "o");
            speedField = optionalField(c.class, "n");
            ready = true;
            return true;
        } catch (Throwable t) {
            failed = true;
            StarQuartet.LOGGER.error("[Star Quartet] cutscene hooks unavailable", t);
            return false;
        }
    }

    private static Field optionalField(Class<?> owner, String name) {
        try {
            var f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (Throwable t) {
            return null;
        }
    }

    private static void ensureHalley() throws Exception {
        // Cached only after a successful lookup; a failed lookup throws and is tried again on the
        // next build. The first single-parameter method named "of" is taken.
        if (halleyOf != null) return;
        Class<?> hc = Class.forName("dev.ss05.halley.compat.client.HalleyCutscene");
        for (var m : hc.getDeclaredMethods()) {
            if (m.getName().equals("of") && m.getParameterCount() == 1) {
                m.setAccessible(true);
                halleyOf = m;
                return;
            }
        }
        throw new NoSuchMethodException("HalleyCutscene.of");
    }

    /** The slot's LIVE skill effect from the real FX store, or null (unfired). */
    public static o liveFx(int i) {
        d want = skillOf(i);
        if (want == null) return null;
        List<o> fxs = FxFilter.current();
        if (fxs.isEmpty()) return null;
        int skip = 0, occurrence = 0;
        // Several slots may host the same skill. A slot takes the skip-th visible matching effect,
        // where skip counts earlier slots with that skill. Example: slots 0 and 2 both gungnir
        // means slot 2 skips one and takes the second.
        for (int s = 0; s < i; s++) if (skillOf(s) == want) skip++;
        // hidden FX are not quadrant movie sources (see QuadState.isShowFx)
        for (o f : fxs) if (f.n() == want && QuadState.isShowFx(f) && occurrence++ == skip) return f;
        return null;
    }

    /** True for an empty slot (live preview), false for a configured one. */
    public static boolean livePreview(int i) {
        if (i < 0 || i >= QuadState.slots()) return false;
        return skillOf(i) == null;
    }

    /** Feed the global directing singleton the effect this slot must play
     * (null = live preview). */
    public static void prepare(int i, o fx) {
        if (!ensureReady()) return;
        try {
            if (fx == null) { setCurrent(null); return; }
            // The scene is rebuilt only when the effect instance changes. The old scene and
            // WAS_FILMING are cleared first, so a failed build leaves no stale scene and the end of
            // the new movie is detected afresh.
            if (FX[i] != fx) {
                FX[i] = fx;
                SCENES[i] = null;
                WAS_FILMING[i] = false;
                SCENES[i] = build(i, fx);
                StarQuartet.LOGGER.info("[Star Quartet] screen {} movie start (fx age {}, scene ends at {}t)",
                    i, fx.p(), sceneEnd(i));
            }
            c scene = SCENES[i];
            // A null scene empties the director instead of leaving another slot's scene current.
            if (scene == null) { setCurrent(null); return; }
            // Re-synced from the live effect on every call, not only when the scene is built.
            ageField.setInt(scene, fx.p());
            if (clockField != null) clockField.setFloat(scene, fx.p()); // flight clock (live FX age)
            if (speedField != null) speedField.setFloat(scene, fx.j());
            setCurrent(scene);
        } catch (Throwable t) {
            // Only the first failure is logged; later ones just empty the director.
            if (!logged) {
                logged = true;
                StarQuartet.LOGGER.error("[Star Quartet] cutscene prepare failed", t);
            }
            setCurrent(null);
        }
    }

    private static c build(int i, o fx) throws Exception {
        i caster = fx.e();
        String content = QuadState.contentOf(i);
        // Content and effect type must both match. Anything unmatched here, including a known name
        // whose effect has another type, goes to the Halley path.
        if (QuartetLayout.STAR.equals(content) && fx instanceof p spx) return h.a(caster, spx);
        if (QuartetLayout.GUNGNIR.equals(content) && fx instanceof f gfx) return e.a(caster, gfx);
        if (QuartetLayout.SEVEN_STARS.equals(content) && fx instanceof cyou.rimuru.shootingstardemo.client.fx.l sfx) {
            return cyou.rimuru.shootingstardemo.client.cinematic.f.a(caster, sfx);
        }
        if (QuartetLayout.TESSERACT.equals(content)) return buildTesseract(caster, fx);
        // anything else is handed to the Halley cutscene
        ensureHalley();
        return (c) halleyOf.invoke(null, fx);
    }

    /** The tesseract cutscene builder, looked up reflectively. */
    private static c buildTesseract(i caster, o fx) throws Exception {
        if (tesseractOf == null) {
            // Parameter types come from the first effect's runtime class, and the method is
            // cached, so later calls reuse that same signature.
            Class<?> k = Class.forName("cyou.rimuru.shootingstardemo.client.cinematic.k");
            tesseractOf = k.getDeclaredMethod("a",
                i.class,
                fx.getClass());
            tesseractOf.setAccessible(true);
        }
        return (c) tesseractOf.invoke(null,
            caster, fx);
    }

    /** True while the shared directing still evolves (not fully calm). */
    public static boolean filming(int i, float partial) {
        boolean now = computeFilming(i, partial);
        if (i >= 0 && i < WAS_FILMING.length) {
            // noteMovieDone fires once per movie, on the true-to-false edge. A slot that never
            // filmed never reports.
            if (WAS_FILMING[i] && !now) {
                // The movie just ended: latch only on the filming-to-calm edge.
                o f = FX[i];
                StarQuartet.LOGGER.info("[Star Quartet] screen {} movie over at fx age {} - parking on the drifting preview",
                    i, f == null ? -1 : f.p());
                QuadState.noteMovieDone(i);
            }
            WAS_FILMING[i] = now;
        }
        return now;
    }

    private static boolean computeFilming(int i, float partial) {
        if (!ready || i < 0 || i >= SCENES.length) return false;
        o f = FX[i];
        if (f == null || f.k()) return false;
        c scene = SCENES[i];
        if (scene == null) return false;
        try {
            // Weights at or below 0.001 count as calm, so a tiny residual weight does not keep a
            // slot filming.
            return (Float) weightMethod.invoke(scene, partial) > 0.001f;
        } catch (Throwable t) {
            return false;
        }
    }

    /** The scene's end in ticks, or -1 when unknown. */
    private static int sceneEnd(int slot) {
        c scene = SCENES[slot];
        if (scene == null) return -1;
        try {
            return endField == null ? -1 : endField.getInt(scene);
        } catch (Throwable t) {
            return -1;
        }
    }

    /** Movie weight for a slot (0 = the calm drift); 0 when not hooked. */
    public static float sceneWeight(int i) {
        c scene = (i < 0 || i >= SCENES.length) ? null : SCENES[i];
        if (!ready || scene == null) return 0f;
        try {
            // Sampled at partial 0, unlike movieTime which takes the caller's partial.
            return (Float) weightMethod.invoke(scene, 0f);
        } catch (Throwable t) {
            return 0f;
        }
    }

    /** Movie-own time for a slot (not the FX age). NaN when not hooked. */
    public static float movieTime(int i, float partial) {
        c scene = (i < 0 || i >= SCENES.length) ? null : SCENES[i];
        if (!ready || scene == null) return Float.NaN;
        try {
            return (Float) timeMethod.invoke(scene, partial);
        } catch (Throwable t) {
            return Float.NaN;
        }
    }

    /** The movie time of the first quadrant hosting the given content, NaN when
     * no quadrant hosts it. */
    public static float movieTimeOf(String content, float partial) {
        for (int s = 0; s < QuadState.slots(); s++) {
            // The first matching slot wins. A null content matches no slot.
            if (content != null && content.equals(QuadState.contentOf(s))) return movieTime(s, partial);
        }
        return Float.NaN;
    }

    /** True once the slot's effect has finished. */
    public static boolean fxDone(int slot) {
        o f = (slot < 0 || slot >= FX.length) ? null : FX[slot];
        return f != null && f.k();
    }

    public static boolean hasFx(int slot) {
        return slot >= 0 && slot < FX.length && FX[slot] != null;
    }

    public static Float quartetWeight(i caster) {
        if (!QuadState.active) return null; // not in the quad view
        int i = subjectIndex(caster);
        return i < 0 ? null : Float.valueOf(sceneWeight(i));
    }

    /** Null = outside the quad view (or a subject we are not showing), NaN =
     * this quadrant is past its scene end. */
    public static Float quartetTime(i caster, float partial) {
        if (!QuadState.active) return null;
        int i = subjectIndex(caster);
        if (i < 0) return null;

        float mt = movieTime(i, partial);
        // An unhooked time yields null, the same as an unshown subject. NaN is returned only when
        // an end is known and has been passed.
        if (Float.isNaN(mt)) return null;

        int end = sceneEnd(i); // past the scene's end
        // Example: with an end of 120, a time of 120.5 gives NaN and 120 is returned as is.
        if (end >= 0 && mt > end) return Float.NaN;
        return Float.valueOf(mt);
    }

    public static int subjectIndex(i caster) {
        if (!ready || caster == null) return -1;
        for (int s = 0; s < FX.length; s++) {
            o f = FX[s];
            // Matched by caster identity; if one caster sits in several slots, the lowest slot
            // wins.
            if (f != null && f.e() == caster) return s;
        }
        return -1;
    }

    /** Keep the scene of the first slot whose effect is still running current;
     * with none left the director is left empty. */
    public static void settle() {
        if (!ensureReady()) return;
        c cur = null;
        for (int s = 0; s < FX.length; s++) {
            // Finished effects are skipped; slot order alone decides which live scene becomes
            // current.
            if (FX[s] != null && SCENES[s] != null && !FX[s].k()) {
                cur = SCENES[s]; // first live slot wins
                break;
            }
        }
        setCurrent(cur);
    }

    /** Retire: forget every slot's effect and scene. */
    public static void reset() {
        setCurrent(null);
        for (int s = 0; s < FX.length; s++) {
            FX[s] = null;
            SCENES[s] = null;
            WAS_FILMING[s] = false;
        }
    }

    private static void setCurrent(c scene) {
        // Does nothing until the hooks are ready, so reset() still clears the slot arrays when
        // hooks never loaded.
        if (!ready) return;
        try {
            cyou.rimuru.shootingstardemo.client.cinematic.d.g(); // reset the director before installing
            if (scene != null) {
                currentField.set(null, scene);
            }
        } catch (Throwable ignored) {
        }
    }

    /** Enter the HUD portrait body: install the quadrant's scene as current.
     * Exit is settle(). */
    public static void enterHudMode(int slot) {
        if (!ensureReady() || slot < 0 || slot >= FX.length) return;
        try {
            setCurrent(SCENES[slot]);
            // seed the director's last weight with this slot's weight
            lastWeightField.setFloat(null, sceneWeight(slot));
        } catch (Throwable ignored) {}
    }

    /** Release the movie back to the settled scene. */
    public static void exitHudMode() {
        settle();
    }

}

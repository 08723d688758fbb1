package dev.sq.quartet.menu;

import cyou.rimuru.shootingstardemo.client.magic.b;
import cyou.rimuru.shootingstardemo.client.magic.f;
import cyou.rimuru.shootingstardemo.client.magic.h;
import cyou.rimuru.shootingstardemo.magic.c;
import cyou.rimuru.shootingstardemo.magic.d;
import cyou.rimuru.shootingstardemo.magic.e;
import cyou.rimuru.shootingstardemo.star.l;

import dev.sq.quartet.Env;
import dev.sq.quartet.StarQuartet;
import dev.sq.quartet.client.Compat;
import dev.sq.quartet.client.DemoHudGate;
import dev.sq.quartet.client.QuadState;
import dev.sq.quartet.client.QuartetClient;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/**
 * Adds a Stellar Quartet row to the demo's H skill menu by reflecting into
 * the demo's menu, skill and tuning classes. Any failure disables the entry
 * instead of breaking the menu.
 */
public final class StarQuartetMenu {

    /** Row id of the pseudo skill. */
    public static final String ROW_ID = "quartet";

    /** Prefixed form of the row id that the click hook may also receive. */
    private static final String ROW_CLICK_ID = "skill:" + ROW_ID;

    /* ------------------------------ state ------------------------------ */

    /** Set by a successful row click; four ticks later tick() opens the
     *  setup or starts the quartet. */
    public static boolean pending;
    /**
     * Counts ticks since pending was set and goes back to 0 when the delay elapses. A second click
     * while pending keeps the running count.
     */
    private static int pendingTicks;

    private static QuartetMenuSkill SKILL;
    /**
     * Only state 0 triggers an install attempt. States 1 and 2 are final, and fail() can move 1 to
     * 2 at any time.
     */
    private static int installState; // 0 = untried, 1 = live, 2 = degraded
    private static Field fChosen, fChosenAt, fOutAt, fDenied, fDeniedAt, fClock;
    // Handles into the demo's tuning manager: config path, value map and
    // the per-skill power/damage/speed getters.
    private static Field fTuningConfig, fTuningValues;
    private static Method mTuningPower, mTuningDamage, mTuningSpeed;

    private StarQuartetMenu() {}

    /** Installs the pseudo skill once; returns whether the entry is live. */
    public static boolean ensure() {
        if (installState != 0) return installState == 1;
        try {
            if (SKILL == null) SKILL = new QuartetMenuSkill();
            // Register nothing if the demo's interface has methods we lack.
            if (!implementsSurface()) throw new IllegalStateException(
                "the demo's Skill interface changed - menu entry hidden");
            // Skill <-> key mapping in both directions.
            Field keyBySkill = f.class.getDeclaredField("c");
            keyBySkill.setAccessible(true);
            ((Map) keyBySkill.get(null)).put(SKILL, QuartetClient.KEY_QUARTET);
            Field skillByKey = f.class.getDeclaredField("d");
            skillByKey.setAccessible(true);
            ((Map) skillByKey.get(null)).put(QuartetClient.KEY_QUARTET, SKILL);
            // Power entry for the pseudo skill.
            Field powerBySkill = e.class.getDeclaredField("g");
            powerBySkill.setAccessible(true);
            ((Map) powerBySkill.get(null)).put(SKILL, 1000);
            // All six handles must resolve. A missing one throws to the outer catch and leaves the
            // entry degraded.
            fChosen = field(h.class, "C");
            fChosenAt = field(h.class, "D");
            fOutAt = field(h.class, "Q");
            fDenied = field(h.class, "E");
            fDeniedAt = field(h.class, "F");
            fClock = field(h.class, "k");
            // Optional speed slider: failure here only disables the slider.
            try {
                Class<?> tuning = Class.forName("cyou.rimuru.shootingstardemo.client.magic.g");
                fTuningConfig = field(tuning, "a");
                fTuningValues = field(tuning, "b");
                mTuningPower = method(tuning, "b", d.class);
                mTuningDamage = method(tuning, "d", d.class);
                mTuningSpeed = method(tuning, "e", d.class);
                e tier = e.b(l.a);
                // The pseudo skill gets this mapping and its saved values only when tier is
                // non-null.
                if (tier != null) {
                    ((Map) field(e.class, "f").get(null)).put(SKILL, tier);
                    seedSavedTuning(tier);
                }
            } catch (Throwable t) {
                StarQuartet.LOGGER.warn("[Star Quartet] speed slider unavailable", t);
            }
            installState = 1;
            StarQuartet.LOGGER.info("[Star Quartet] H-menu entry installed");
            return true;
        } catch (Throwable t) {
            installState = 2;
            StarQuartet.LOGGER.error("[Star Quartet] H-menu entry unavailable", t);
            return false;
        }
    }

    /** Checks that every instance method of the demo's skill interface is implemented. */
    private static boolean implementsSurface() {
        try {
            for (Method declared : d.class.getMethods()) {
                // Static interface methods are skipped because getMethod on the implementing class
                // cannot find them. Looking them up would end the check with false.
                if (Modifier.isStatic(declared.getModifiers())) continue;
                Method implemented = QuartetMenuSkill.class.getMethod(
                    declared.getName(), declared.getParameterTypes());
                // An abstract result means the interface declares a method this class does not
                // implement. Calling it would throw AbstractMethodError.
                if (Modifier.isAbstract(implemented.getModifiers())) {
                    StarQuartet.LOGGER.error(
                        "[Star Quartet] unimplemented menu method {}", declared);
                    return false;
                }
            }
            return true;
        } catch (Throwable t) {
            StarQuartet.LOGGER.error("[Star Quartet] menu interface check failed", t);
            return false;
        }
    }

    /* -------------------------------- hooks -------------------------------- */

    /** Hook: reorders the list the demo is about to render for the given tier
     *  so the pseudo row follows the plain skills; null leaves it unchanged. */
    public static List<d> listOrder(e tier, Object list) {
        try {
            // Only this one tier is reordered. Other tiers and non-list input return null, so the
            // demo keeps its own list.
            if (tier != cyou.rimuru.shootingstardemo.registry.f.a || !(list instanceof List)) return null;
            if (!ensure()) return null;
            List<d> plain = new ArrayList<>();
            List<d> tail = new ArrayList<>();
            for (Object o : (List) list) {
                // Elements that are not d are left out of the returned list.
                if (!(o instanceof d)) continue;
                if (o instanceof b) tail.add((d) o);
                else plain.add((d) o);
            }
            // Sized for both groups plus the quartet row, e.g. 5 plain and 2 b entries give 8.
            List<d> out = new ArrayList<>(plain.size() + tail.size() + 1);
            out.addAll(plain);                // plain skills first
            out.add(SKILL);                   // then the quartet row
            out.addAll(tail);                 // then the b entries
            return out;
        } catch (Throwable t) {
            fail("list order", t);
            return null;
        }
    }

    /** Hook: handles a click on a menu row; returns whether the row was ours. */
    public static boolean onRowClicked(String id) {
        return Compat.guardGet("row click", () -> onRowClickedInner(id));
    }

    private static boolean onRowClickedInner(String id) {
        if (!isOurs(id)) return false;
        try {
            // Our id counts as handled even when the entry is degraded.
            if (!ensure()) return true;
            class_310 mc = class_310.method_1551();
            int now = fClock.getInt(null);
            if (QuadState.canStart(mc)) {
                pending = true;
                // Hold the demo's HUD white for 3 s.
                DemoHudGate.holdWhiteUntilMs = System.currentTimeMillis() + 3000L;
                // Mark the row as chosen in the menu.
                fChosen.set(null, id);
                fChosenAt.setInt(null, now);
                // The out time is four clock units after the choice, e.g. 120 gives 124, matching
                // the four-tick wait in tickInner.
                fOutAt.setInt(null, now + 4);
            } else {
                // Mark the row as denied.
                fDenied.set(null, id);
                fDeniedAt.setInt(null, now);
            }
        } catch (Throwable t) {
            // A failure after pending is set leaves pending true, so tickInner still acts on the
            // click.
            fail("menu click", t);
        }
        return true; // ours, whether or not it could start
    }

    /** Whether the id names our row, bare or with the "skill:" prefix. */
    public static boolean isOurs(String id) {
        return ROW_ID.equals(id) || ROW_CLICK_ID.equals(id);
    }

    /** The pseudo skill for our row id, or null when unknown or not installed. */
    public static d pseudoSkill(String id) {
        try {
            return ROW_ID.equals(id) && ensure() ? SKILL : null;
        } catch (Throwable t) {
            return null;
        }
    }

    /* --------------------------- speed-slider hooks --------------------------- */

    /** Current power, damage and speed tuning, or defaults when the slider
     *  is unavailable. */
    public static float[] quartetTuning() {
        try {
            if (ensure()) {
                // Power and speed are clamped to 0.3–3 with default 1. Damage has a floor of 2, no
                // ceiling, and defaults to infinity.
                return new float[] { value(mTuningPower, 1f, 0.3f, 3f),
                    value(mTuningDamage, Float.POSITIVE_INFINITY, 2f, Float.POSITIVE_INFINITY),
                    value(mTuningSpeed, 1f, 0.3f, 3f) };
            }
        } catch (Throwable ignore) {}
        return new float[] { 1f, Float.POSITIVE_INFINITY, 1f };
    }

    /** Hint text for our power slider, or null for any other key. */
    public static class_2561 sliderHint(String key) {
        try {
            // Matches any key that starts with "power:" and ends with ":quartet", e.g.
            // "power:x:quartet" and also "power:quartet".
            if (key == null || !key.startsWith("power:") || !key.endsWith(":" + ROW_ID)) return null;
            if (!ensure()) return null;
            float power = value(mTuningPower, 1f, 0.3f, 3f);
            return class_2561.method_43469("gui.star_quartet.menu.power_hint", fmt(power));
        } catch (Throwable ignore) {
            return null;
        }
    }

    /* --------------------------------- tick --------------------------------- */

    /** Per-tick client hook. */
    public static void tick() {
        Compat.guard("menu tick", StarQuartetMenu::tickInner);
    }

    private static void tickInner() {
        // The pre-increment makes the action fire on the fourth tick after the click: ticks 1–3
        // only count.
        if (pending && ++pendingTicks >= 4) {
            pending = false;
            pendingTicks = 0;
            class_310 mc = class_310.method_1551();
            // Without a player or world, or while the quartet is already running, the request is
            // dropped, not retried.
            if (mc.field_1724 != null && mc.field_1687 != null
                    && !QuadState.active) {
                // When the setup hook exists, the setup screen opens instead of the quartet
                // starting directly.
                if (Env.openSetup != null) Env.openSetup.run();
                else QuadState.start(mc);
            }
        }
    }

    /* -------------------------------- helpers -------------------------------- */

    /** Reads a tuning getter, falling back when it is missing, not a float or NaN. */
    private static float value(Method m, float fb, float lo, float hi) {
        try {
            if (m == null) return fb;
            // The getter is static and takes SKILL. A null or non-Float result gives the fallback,
            // which is not clamped.
            Object o = m.invoke(null, SKILL);
            if (!(o instanceof Float)) return fb;
            float v = ((Float) o).floatValue();
            // The NaN check is needed because NaN would pass through clamp unchanged, since every
            // comparison with it is false.
            return Float.isNaN(v) ? fb : clamp(v, lo, hi);
        } catch (Throwable ignore) {
            return fb;
        }
    }

    /** Seeds our slider values from the tuning config file; malformed
     *  entries are ignored. */
    private static void seedSavedTuning(e tier) {
        try {
            Path cfg = (Path) fTuningConfig.get(null);
            if (cfg == null || !Files.exists(cfg)) return;
            Properties p = new Properties();
            try (InputStream in = Files.newInputStream(cfg)) {
                p.load(in);
            }
            // Keys take the form "<prefix>.quartet.power", ".damage" and ".speed", where the
            // prefix comes from tier.a.method_12832().
            String ns = tier.a.method_12832() + '.' + ROW_ID + '.';
            float[] slot = ((Map<d, float[]>) fTuningValues.get(null)).get(SKILL);
            // A missing slot is stored with defaults before any key is read, so the map gets an
            // entry even when the file has no quartet keys.
            if (slot == null) ((Map<d, float[]>) fTuningValues.get(null)).put(SKILL, slot = new float[] { 1f,
                Float.POSITIVE_INFINITY, 1f });
            String s;
            if ((s = p.getProperty(ns + "power")) != null) try {
                float v = Float.parseFloat(s.trim());
                if (!Float.isNaN(v)) slot[0] = clamp(v, 0.3f, 3f);
            } catch (NumberFormatException ignore) {}
            // Damage is "infinite" or snapped onto the demo's value scale.
            if ((s = p.getProperty(ns + "damage")) != null) {
                String v = s.trim();
                if (v.equalsIgnoreCase("infinite")) slot[1] = Float.POSITIVE_INFINITY;
                else try {
                    float d = Float.parseFloat(v);
                    if (!Float.isNaN(d)) {
                        // Values below the first scale entry are raised to it. The result is then
                        // replaced by the scale entry at index f.a(d), so slot[1] always holds a
                        // scale value or infinity.
                        d = Math.max(d, cyou.rimuru.shootingstardemo.magic.f.b[0]);
                        slot[1] = cyou.rimuru.shootingstardemo.magic.f.b[cyou.rimuru.shootingstardemo.magic.f.a(d)];
                    }
                } catch (NumberFormatException ignore) {}
            }
            if ((s = p.getProperty(ns + "speed")) != null) try {
                float v = Float.parseFloat(s.trim());
                if (!Float.isNaN(v)) slot[2] = clamp(v, 0.3f, 3f);
            } catch (NumberFormatException ignore) {}
        } catch (Throwable ignore) {
            // Best-effort: defaults stay in place.
        }
    }

    private static void fail(String where, Throwable t) {
        // Only the first failure is logged. Later failures change nothing.
        if (installState != 2) {
            installState = 2;
            StarQuartet.LOGGER.error("[Star Quartet] H-menu " + where + " failed - entry disabled", t);
        }
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        // Finds only fields declared on c itself, not inherited ones.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Method method(Class<?> c, String name, Class<?>... params) throws NoSuchMethodException {
        Method m = c.getDeclaredMethod(name, params);
        m.setAccessible(true);
        return m;
    }

    private static float clamp(float v, float lo, float hi) {
        // NaN is returned unchanged, so callers reject NaN before clamping.
        return v < lo ? lo : v > hi ? hi : v;
    }

    /** Below 1: two decimals with trailing zeros trimmed; below 10: one
     *  decimal; otherwise an integer when whole, else one decimal. */
    private static String fmt(float v) {
        // Examples: 0.5 → "0.50" → "0.5"; 0 → "0.00" → "0"; 0.999 rounds to "1.00" → "1".
        if (v < 1.0f) {
            String s = String.format(Locale.ROOT, "%.2f", v);
            while (s.endsWith("0")) s = s.substring(0, s.length() - 1);
            if (s.endsWith(".")) s = s.substring(0, s.length() - 1);
            return s;
        }
        // Examples: 2.5 → "2.5", 12 → "12", 12.5 → "12.5".
        if (v < 10.0f) return String.format(Locale.ROOT, "%.1f", v);
        return v == Math.round(v) ? Integer.toString(Math.round(v)) : String.format(Locale.ROOT, "%.1f", v);
    }

    /* ------------------------------- the skill ------------------------------- */

    private static final class QuartetMenuSkill implements d {
        @Override
        public String a() {
            return ROW_ID;
        }

        /** Tier label shown on the row. */
        @Override
        public String b() {
            // The translation is looked up on each call, so the label follows the current
            // language.
            return class_2561.method_43471("gui.star_quartet.menu.row_tier").getString();
        }

        /** Display name. */
        @Override
        public String c() {
            return "Stellar Quartet";
        }

        @Override
        public int d() {
            return 0x9BE8FF;
        }

        /** The demo's placeholder value, or null if it can't be read. */
        @Override
        public c j() {
            try {
                // Reading the demo's static field can throw if its class fails to load or
                // initialize. The row then gets null.
                return cyou.rimuru.shootingstardemo.magic.f.d;
            } catch (Throwable t) {
                return null;
            }
        }

        @Override
        public int e() {
            return 0;
        }

        @Override
        public int f() {
            return 0;
        }

        @Override
        public int g() {
            return 0;
        }
    }
}

/*
 * Runs one cast request on the server, from the player checks to the summary line in chat. A
 * request is wrapped so failures go to Compat.fail, then checked, and its comma list is parsed
 * into screen ids. Each id is given a spot, either one shared aimed point or its own slot on a
 * ring around the player, plus its own seed, and starts the matching spell. Tesseract and Halley
 * go through their reflective bridges, and when those cannot start, a note is added to the
 * summary. The lift-suppression deadline is shared static state that other code can query.
 */
package dev.sq.quartet;

import cyou.rimuru.shootingstardemo.magic.b;
import cyou.rimuru.shootingstardemo.registry.f;
import cyou.rimuru.shootingstardemo.spell.c;
import cyou.rimuru.shootingstardemo.star.e;
import cyou.rimuru.shootingstardemo.star.i;
import cyou.rimuru.shootingstardemo.star.j;
import cyou.rimuru.shootingstardemo.star.l;

import dev.sq.quartet.client.Compat;
import dev.sq.quartet.client.QuartetLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

/**
 * The shared server-side cast pipeline: permission checks, spawn positions, parameter scaling
 * and the summary message.
 */
public final class QuartetCast {
    /**
     * Radius in blocks of the spawn ring; the unit offsets from ringDx and ringDz are multiplied
     * by it.
     */
    public static final double RING = 150.0;

    /** Resolves a translation key to its text. */
    private static String tr(String key, Object... args) {
        // Builds a translatable component with the given arguments and flattens it to a plain
        // string so it can be joined with other text.
        return class_2561.method_43469(key, args).getString();
    }

    private QuartetCast() {
    }

    /** Never lets anything escape: failures are reported through {@code Compat.fail}. */
    public static void fire(class_3222 p, boolean aimed, double ax, double ay, double az,
                            float sSize, float sDamage, float sSpeed, String screens) {
        if (Compat.disabled()) {
            return;
        }
        try {
            fireInner(p, aimed, ax, ay, az, sSize, sDamage, sSpeed, screens);
        } catch (Throwable t) {
            Compat.fail("cast", t);
        }
    }

    private static void fireInner(class_3222 p, boolean aimed, double ax, double ay, double az,
                                  float sSize, float sDamage, float sSpeed, String screens) {
        // Refusals here and below go to the action bar (overlay true), while the final summary
        // goes to chat.
        if (!b.a(p, f.a)) {
            Env.messages.send(p, class_2561.method_43471("msg.star_quartet.need_item")
                    .method_27692(class_124.field_1061), true);
            return;
        }
        // Only creative or spectator players may cast.
        if (!p.method_7337() && !p.method_7325()) {
            Env.messages.send(p, class_2561.method_43471("msg.star_quartet.need_creative_erase")
                    .method_27692(class_124.field_1061), true);
            return;
        }
        class_3218 level = p.method_51469();
        class_243 eye = p.method_19538();
        long rootSeed = p.method_59922().method_43055();
        List<String> list = parseScreens(screens);
        // An aimed point replaces the ring for every screen, so all spells land on the same spot;
        // a non-finite or too distant point falls back to the ring.
        class_243 anchor = aimed ? new class_243(ax, ay, az) : null;
        if (anchor != null && !sane(eye, anchor)) {
            anchor = null;
        }
        // Sets the lift-suppression deadline 45000 ms (45 s) from now, before any spell starts.
        suppressLift(45000);
        float size = clampUnit(sSize);
        float speed = clampUnit(sSpeed);
        // The slot index counts every parsed entry, PREVIEW included, so PREVIEW keeps a ring slot
        // that nothing fires into.
        int total = list.size();
        int i = 0;
        List<String> fired = new ArrayList<>();
        boolean needsHalley = false;
        boolean needsTesseract = false;
        for (String screen : list) {
            int idx = i++;
            if (QuartetLayout.PREVIEW.equals(screen)) {
                continue;
            }
            class_243 at = anchor != null ? anchor : surface(level, eye, ringDx(idx, total) * RING, ringDz(idx, total) * RING);
            // Each slot gets a distinct seed from the player's random value; slot 0 XORs with 0x51
            // and slot 2 with 0x51 + 0x24 = 0x75.
            long seed = rootSeed ^ (0x51L + 0x12L * idx);
            if (QuartetLayout.STAR.equals(screen)) {
                c.a(new j(p, at, seed, tuned(l.a, size, sDamage, speed)));
                fired.add(QuartetLayout.tag(screen));
            } else if (QuartetLayout.GUNGNIR.equals(screen)) {
                c.a(new e(p, at, seed, tuned(l.b, size, sDamage, speed)));
                fired.add(QuartetLayout.tag(screen));
            } else if (QuartetLayout.SEVEN_STARS.equals(screen)) {
                c.a(new i(p, at, seed, tuned(l.c, size, sDamage, speed)));
                fired.add(QuartetLayout.tag(screen));
            } else if (QuartetLayout.TESSERACT.equals(screen)) {
                // A null or wrong-typed skill fails the instanceof test, and a false return from
                // cast also counts as unavailable; either case adds the Tesseract note instead of
                // a tag.
                if (QuartetTesseract.skill() instanceof l m && QuartetTesseract.cast(p, at, seed,
                        tuned(m, size, sDamage, speed))) {
                    fired.add(QuartetLayout.tag(screen));
                } else {
                    needsTesseract = true;
                }
            } else if (QuartetLayout.HALLEY.equals(screen)) {
                if (HalleySupport.present()) {
                    try {
                        HalleyBridge.cast(p, at, seed);
                        fired.add(QuartetLayout.tag(screen));
                    } catch (Throwable t) {
                        needsHalley = true;
                        StarQuartet.LOGGER.error("[Star Quartet] SS-05 Halley could not start", t);
                    }
                } else {
                    needsHalley = true;
                }
            }
        }
        StringBuilder msg = new StringBuilder();
        if (needsHalley) {
            msg.append("  ").append(tr("msg.star_quartet.halley_needs"));
        }
        if (needsTesseract) {
            msg.append("  ").append(tr("msg.star_quartet.tesseract_needs"));
        }
        Env.messages.send(p, class_2561.method_43470((fired.isEmpty()
                ? tr("msg.star_quartet.nothing_fired") : compress(fired)) + "  //  STELLAR QUARTET"
                + msg)
                .method_27692(class_124.field_1075), false);
    }

    /** Joins the tags with " / "; repeats show the count, e.g. "gungnir x2". */
    private static String compress(List<String> fired) {
        // LinkedHashMap keeps the order in which each tag first appears; for example, star,
        // gungnir, star gives "star x2 / gungnir".
        LinkedHashMap<String, Integer> count = new LinkedHashMap<>();
        for (String s : fired) {
            count.merge(s, 1, Integer::sum);
        }
        StringBuilder sb = new StringBuilder();
        count.forEach((name, c) -> {
            if (sb.length() > 0) {
                sb.append(" / ");
            }
            sb.append(name);
            if (c > 1) {
                sb.append(" x").append(c);
            }
        });
        return sb.toString();
    }

    private static List<String> parseScreens(String csv) {
        List<String> out = new ArrayList<>();
        if (csv != null) {
            // Entries are trimmed and lower-cased before the known() check, and duplicates are
            // kept. The cap counts only accepted ids, so unknown entries do not use up slots.
            for (String s : csv.split(",")) {
                String id = s.trim().toLowerCase(Locale.ROOT);
                if (QuartetLayout.known(id)) {
                    out.add(id);
                    if (out.size() >= QuartetLayout.MAX_SCREENS) {
                        break;
                    }
                }
            }
        }
        // Default set when no known screen was requested.
        if (out.isEmpty()) {
            out.add(QuartetLayout.STAR);
            out.add(QuartetLayout.GUNGNIR);
            out.add(QuartetLayout.SEVEN_STARS);
            out.add(QuartetLayout.PREVIEW);
        }
        return out;
    }

    /** Ring slot {@code i} of {@code total} around the caster, starting due north and going clockwise. */
    private static double ringDx(int i, int total) {
        // The angle starts at -90 degrees, and a negative z is north. For slot 1 of 4 the angle is
        // 0, which gives dx 1 and dz 0, so that spell goes east. Math.max guards against division
        // by zero when total is 0.
        return Math.cos(Math.toRadians(-90.0 + i * (360.0 / Math.max(1, total))));
    }

    private static double ringDz(int i, int total) {
        return Math.sin(Math.toRadians(-90.0 + i * (360.0 / Math.max(1, total))));
    }

    /**
     * The field is volatile so a deadline written here is seen by threads that call
     * liftSuppressed.
     */
    private static volatile long liftSuppressUntilMs = 0;

    public static void suppressLift(long ms) {
        // Each call replaces the earlier deadline rather than extending it.
        liftSuppressUntilMs = System.currentTimeMillis() + ms;
    }

    public static boolean liftSuppressed() {
        return System.currentTimeMillis() < liftSuppressUntilMs;
    }

    /** Scales the tier's size by {@code sSize} and builds the spell parameters. */
    private static cyou.rimuru.shootingstardemo.magic.f tuned(l skill, float sSize, float sDamage, float sSpeed) {
        cyou.rimuru.shootingstardemo.magic.c tier = skill.j();
        // Without a tier the size is 1. Otherwise the tier's base value c() is scaled by the
        // clamped factor, then passed through the tier's a() method.
        float size = tier == null ? 1f : tier.a(tier.c() * sSize);
        return new cyou.rimuru.shootingstardemo.magic.f(size, sanitizeDamage(sDamage), sSpeed);
    }

    /** Clamps to [0.3, 3.0]; non-finite values fall back to 1.0. */
    private static float clampUnit(float v) {
        // Values are limited to this range, for example 5.0 becomes 3.0 and 0.1 becomes 0.3.
        return Float.isFinite(v) ? Math.max(0.3f, Math.min(3.0f, v)) : 1.0f;
    }

    private static float sanitizeDamage(float dmg) {
        // Finite damage is raised to at least f.b[0]. NaN and both infinities become positive
        // infinity.
        return Float.isFinite(dmg) ? Math.max(dmg, cyou.rimuru.shootingstardemo.magic.f.b[0]) : Float.POSITIVE_INFINITY;
    }

    private static boolean sane(class_243 eye, class_243 anchor) {
        if (!Double.isFinite(anchor.field_1352) || !Double.isFinite(anchor.field_1351)
                || !Double.isFinite(anchor.field_1350)) {
            return false;
        }
        // Compares squared distances, which avoids a square root; 1024 squared is 1048576.
        return anchor.method_1025(eye) <= 1024.0 * 1024.0; // anchor within 1024 blocks
    }

    private static class_243 surface(class_3218 level, class_243 eye, double dx, double dz) {
        double x = eye.field_1352 + dx;
        double z = eye.field_1350 + dz;
        // Reads the heightmap at the block column under the offset point; x and z keep their
        // fractional parts for the spawn position.
        int y = level.method_8624(class_2902.class_2903.field_13203, class_3532.method_15357(x), class_3532.method_15357(z));
        if (y <= level.method_31607() + 1) { // empty column -> the player's own height
            y = class_3532.method_15357(eye.field_1351);
        }
        return new class_243(x, y, z);
    }
}

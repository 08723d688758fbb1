/*
 * Runs a draw callback while a static map read by reflection from a's field b holds only the entry
 * whose key is skill, then puts every entry back. The field lookup is cached, and the first
 * failure latches the hook off, so every later call draws with the map untouched.
 */
package dev.sq.quartet.client;

import cyou.rimuru.shootingstardemo.client.fx.a;
import cyou.rimuru.shootingstardemo.magic.d;

import dev.sq.quartet.StarQuartet;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/** Runs the demo's cast-titles draw with only one skill's titles present. */
public final class DemoCastTitles {
    private static Field titlesField;
    /**
     * Set when the reflective read throws and never cleared, so the error is logged once.
     */
    private static boolean failed;

    private DemoCastTitles() {}

    /** The demo's titles by skill, or null when the hook is unavailable. */
    @SuppressWarnings("unchecked")
    private static Map<d, Object> titles() {
        if (failed) return null;
        try {
            if (titlesField == null) {
                titlesField = a.class.getDeclaredField("b");
                titlesField.setAccessible(true);
            }
            // The field is static, so get takes null as the instance.
            return (Map<d, Object>) titlesField.get(null);
        } catch (Throwable t) {
            failed = true;
            StarQuartet.LOGGER.error("[Star Quartet] cast titles hook unavailable", t);
            return null;
        }
    }

    public static void withOnly(d skill, Runnable draw) {
        Map<d, Object> titles = titles();
        if (titles == null) {
            draw.run();
            return;
        }
        // The LinkedHashMap copy keeps the map's iteration order for the restore.
        Map<d, Object> saved = new LinkedHashMap<>(titles);
        // Keys are compared by identity; if skill is absent, the map is empty while drawing.
        titles.keySet().removeIf(k -> k != skill);
        try {
            draw.run();
        } finally {
            titles.clear();
            titles.putAll(saved);
        }
    }
}

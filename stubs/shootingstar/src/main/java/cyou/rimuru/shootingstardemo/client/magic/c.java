// Stand-in of the Shooting Star demo's UI kit: plates, shadows, rules, dots, rings, the reticle and the
// white wipe as plain fills; text styles as plain texts (text is not drawn).
package cyou.rimuru.shootingstardemo.client.magic;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_5250;

import org.joml.Matrix3x2f;
import org.joml.Matrix4f;

public final class c {
    /** On-screen size of one model pixel. */
    private static float pixel = 1f;

    private c() {}

    public static void a(float size) {
        pixel = size;
    }

    public static void a(class_332 g) {
        g.method_51452();
    }

    public static Matrix4f a(Matrix3x2f m) {
        return new Matrix4f(m.m00, m.m01, 0, 0, m.m10, m.m11, 0, 0, 0, 0, 1, 0, m.m20, m.m21, 0, 1);
    }

    public static int a(float alpha, int rgb) {
        return Math.round(Math.max(0f, Math.min(1f, alpha)) * 255) << 24 | rgb & 0xFFFFFF;
    }

    public static int a(int from, int to, float t) {
        int r = 0;
        for (int s = 0; s < 24; s += 8) r |= Math.round((from >> s & 255) + ((to >> s & 255) - (from >> s & 255)) * t) << s;
        return r;
    }

    /** The white wipe over the whole screen. */
    public static void a(class_332 g, int w, int h, float t, float p) {
        g.method_25294(0, 0, w, h, a(t * p, 0xFFFFFF));
    }

    /** A plate. */
    public static void a(class_332 g, int x, int y, int w, int h, int rgb, float alpha, int radius, boolean border) {
        g.method_25294(x, y, x + w, y + h, a(alpha, rgb));
    }

    /** A plate's shadow. */
    public static void b(class_332 g, int x, int y, int w, int h, int rgb, float alpha, int radius, boolean soft) {
        g.method_25294(x, y, x + w, y + h, a(alpha, rgb));
    }

    /** A rule segment, drawn to {@code content} of its width. */
    public static void a(class_332 g, int x, int y, int w, int rgb, float content, float alpha, int caps) {
        g.method_25294(x, y, x + Math.round(w * content), y + 1, a(alpha, rgb));
    }

    /** A dot (kind 0) or a ring (kind 1). */
    public static void a(class_332 g, int x, int y, int size, int rgb, float alpha, int kind) {
        int c = a(alpha, rgb);
        if (kind == 0) {
            g.method_25294(x, y, x + size, y + size, c);
            return;
        }
        g.method_25294(x, y, x + size, y + 1, c);
        g.method_25294(x, y + size - 1, x + size, y + size, c);
        g.method_25294(x, y, x + 1, y + size, c);
        g.method_25294(x + size - 1, y, x + size, y + size, c);
    }

    /** The reticle, grown by the hover. */
    public static void a(class_332 g, int x, int y, int rgb, float hover, float alpha) {
        int r = 2 + Math.round(3 * hover);
        g.method_25294(x - r, y - r, x + r, y + r, a(alpha, rgb));
    }

    /** A thin line. */
    public static void b(class_332 g, int x, int y, int w, int rgb, float thickness, float alpha) {
        g.method_25294(x, y, x + w, y + Math.max(1, Math.round(thickness)), a(alpha, rgb));
    }

    public static class_2561 b(String s) {
        return class_2561.method_43470(s);
    }

    public static class_2561 c(String s) {
        return class_2561.method_43470(s);
    }

    public static class_2561 d(String s) {
        return class_2561.method_43470(s);
    }

    /** Spaced capitals for titles. */
    public static String e(String s) {
        return s.toUpperCase(Locale.ROOT);
    }

    public static class_5250 a(class_2561 text, float scale) {
        return class_2561.method_43470(text.getString());
    }
}

// Stand-in of the Shooting Star demo's cinematic director: one current scene, filmed automatically for
// each new strike while auto mode is on; it answers a caster's movie weight and time, and draws its
// HUD (a recording mark) while a movie weighs.
package cyou.rimuru.shootingstardemo.client.cinematic;

import cyou.rimuru.shootingstardemo.client.fx.o;

import net.minecraft.class_332;

public final class d {
    private static c b;
    private static float h;
    private static boolean auto = true;

    private d() {}

    public static boolean c() {
        return auto;
    }

    public static void c(boolean on) {
        auto = on;
    }

    public static void g() {
        b = null;
        h = 0f;
    }

    /** Films a new strike when auto mode is on. */
    public static void film(o fx) {
        if (!auto) return;
        if (fx instanceof cyou.rimuru.shootingstardemo.client.fx.p star) b = cyou.rimuru.shootingstardemo.client.cinematic.h.a(fx.e(), star);
        else if (fx instanceof cyou.rimuru.shootingstardemo.client.fx.f spear) b = e.a(fx.e(), spear);
        else if (fx instanceof cyou.rimuru.shootingstardemo.client.fx.l stars) b = f.a(fx.e(), stars);
        else if (fx instanceof cyou.rimuru.shootingstardemo.client.fx.r tess) b = k.a(fx.e(), tess);
    }

    public static void tick() {
        if (b == null) return;
        b.tick();
        if (b.m > b.j) g();
    }

    /** The movie weight of the subject's scene, 0 when it is not being filmed. */
    public static float a(i subject) {
        return b != null && b.subject == subject ? b.c(0f) : 0f;
    }

    /** The movie time of the subject's scene, NaN when it is not being filmed. */
    public static float a(i subject, float partial) {
        return b != null && b.subject == subject ? b.b(partial) : Float.NaN;
    }

    public static void a(class_332 g, float partial) {
        float w = b == null ? 0f : b.c(partial);
        h += (w - h) * 0.5f;
        if (h <= 0.001f) return;
        int x = g.method_51421() - 16;
        g.method_25294(x, 8, x + 8, 16, (int) (h * 255) << 24 | 0xFF2020);
    }
}

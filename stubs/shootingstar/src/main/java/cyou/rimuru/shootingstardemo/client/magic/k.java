// Stand-in of the Shooting Star demo's menu parts: the reticle and the slider hints.
package cyou.rimuru.shootingstardemo.client.magic;

import net.minecraft.class_2561;
import net.minecraft.class_332;

public final class k {
    private k() {}

    static void b(class_332 g, int x, int y, float hover, float alpha) {
        c.a(g, x, y, 0xF4B63F, hover, alpha);
    }

    /** The hint of a slider, e.g. "power:stellar:gungnir". */
    public static class_2561 e(String key) {
        String[] part = key.split(":");
        cyou.rimuru.shootingstardemo.magic.d skill = h.b(part[part.length - 1]);
        return class_2561.method_43470(skill != null && part[0].equals("power") ? "Power x" + g.b(skill) : "");
    }
}

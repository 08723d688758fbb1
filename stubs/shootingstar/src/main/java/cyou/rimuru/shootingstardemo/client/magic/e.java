// Stand-in of the Shooting Star demo's skill HUD: the chosen skill's badge, bottom left.
package cyou.rimuru.shootingstardemo.client.magic;

import net.minecraft.class_332;

public final class e {
    private e() {}

    public static void a(class_332 g, float partial) {
        int y = g.method_51443() - 24;
        g.method_25294(8, y, 24, y + 16, 0xFF000000 | h.chosen.d());
    }
}

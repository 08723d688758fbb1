// Stand-in of the Shooting Star demo's HUD text: each line as its plate (the text itself is not drawn).
package cyou.rimuru.shootingstardemo.client.fx;

import net.minecraft.class_327;
import net.minecraft.class_332;

public final class q {
    private q() {}

    public static void bracketed(class_332 g, class_327 font, String s, int x, int y, int colour, float alpha) {
        g.method_25294(x, y, x + font.method_1727(s) + 8, y + 9, (int) (alpha * 255) << 24 | colour & 0xFFFFFF);
    }

    public static void centered(class_332 g, class_327 font, String s, int x, int y, int colour, float alpha) {
        int w = font.method_1727(s) / 2;
        g.method_25294(x - w, y, x + w, y + 9, (int) (alpha * 255) << 24 | colour & 0xFFFFFF);
    }
}

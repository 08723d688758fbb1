// Stand-in of the Shooting Star demo's cast titles: a title bar for each skill cast in the last 3 s.
package cyou.rimuru.shootingstardemo.client.fx;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_332;

public final class a {
    private static final Map<cyou.rimuru.shootingstardemo.magic.d, Integer> b = new LinkedHashMap<>();

    private a() {}

    static void b(cyou.rimuru.shootingstardemo.magic.d skill) {
        b.put(skill, 0);
    }

    public static void tick() {
        b.replaceAll((skill, t) -> t + 1);
        b.values().removeIf(t -> t > 60);
    }

    public static void a(class_332 g, float partial) {
        int y = 20, mid = g.method_51421() / 2;
        for (cyou.rimuru.shootingstardemo.magic.d skill : b.keySet()) {
            g.method_25294(mid - 60, y, mid + 60, y + 8, 0xFF000000 | skill.d());
            y += 12;
        }
    }
}

// Stand-in of the Shooting Star demo's H menu: lists its tier's skills, then its own entries; scroll
// moves the highlight, the choose key (Enter) clicks the highlighted row ("skill:<id>"), ESC or H
// closes it. A chosen row closes the menu at its "out" time. Behind its panel the white wipe fades out
// as the menu opens and in toward the out time; the reticle swells beside a skill row. On opening and
// on each move of the highlight it prints the highlighted row's power-slider hint as "[HINT] ...".
package cyou.rimuru.shootingstardemo.client.magic;

import cyou.rimuru.shootingstardemo.magic.d;
import cyou.rimuru.shootingstardemo.magic.e;
import cyou.rimuru.shootingstardemo.registry.f;
import cyou.rimuru.shootingstardemo.star.l;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;

public final class h {
    static final class_304 ESC = new class_304("key.shootingstardemo.menu_close", class_3675.class_307.field_1668, 256, "key.categories.shootingstardemo");
    static final class_304 CHOOSE = new class_304("key.shootingstardemo.menu_choose", class_3675.class_307.field_1668, 257, "key.categories.shootingstardemo");
    private static boolean open;
    /** The menu's clock, in ticks since it opened. */
    private static int k;
    private static String C;
    private static int D;
    private static int Q = -1;
    private static String E;
    private static int F;
    private static int row;
    static d chosen = l.a;

    private h() {}

    /** The open command: opens the menu, or closes it when open. */
    public static void a(class_310 mc) {
        open = !open;
        k = 0;
        C = E = null;
        Q = -1;
        if (open) hint();
    }

    public static boolean b() {
        return open;
    }

    public static void a(double scroll) {
        if (!open) return;
        int was = row;
        row = Math.floorMod(row - (int) Math.signum(scroll), a(f.a).size());
        if (row != was) hint();
    }

    /** The hint of the highlighted row's power slider, printed when not empty. */
    private static void hint() {
        String key = "power:" + f.a.a.method_12832() + ":" + a(f.a).get(row).a();
        String s = cyou.rimuru.shootingstardemo.client.magic.k.e(key).getString();
        if (!s.isEmpty()) System.out.println("[HINT] " + s);
    }

    /** The rows of a tier: its skills, then the menu's own entries. */
    static List<d> a(e tier) {
        List<d> rows = new ArrayList<>(tier.skills);
        rows.add(b.a);
        return rows;
    }

    /** The skill a row id names: one of the tier's skills or the menu's own entry. */
    static d b(String id) {
        for (d s : f.a.skills) if (s.a().equals(id)) return s;
        return b.a.a().equals(id) ? b.a : null;
    }

    /** A click on a row: a skill row is chosen, anything else denied. */
    static void c(String id) {
        d skill = id.startsWith("skill:") ? b(id.substring(6)) : null;
        if (skill == null || skill instanceof b) {
            E = id;
            F = k;
            return;
        }
        chosen = skill;
        C = id;
        D = k;
        Q = k + 6;
    }

    static void tick(class_310 mc) {
        boolean close = false;
        while (ESC.method_1436()) close = open;
        while (CHOOSE.method_1436()) if (open) c("skill:" + a(f.a).get(row).a());
        if (!open) return;
        k++;
        if (close || Q >= 0 && k >= Q) open = false;
    }

    public static void a(class_332 g, float partial) {
        if (!open) return;
        List<d> rows = a(f.a);
        int x = g.method_51421() / 2 - 70, y = 30;
        float wipe = Q >= 0 ? (k - D) / (float) (Q - D) : 1f - k / 8f;
        if (wipe > 0) c.a(g, g.method_51421(), g.method_51443(), Math.min(1f, wipe), 1f);
        c.a(g, x - 4, y - 4, 148, rows.size() * 16 + 8, 0xFBFBFC, 0.9f, 2, true);
        for (int i = 0; i < rows.size(); i++) {
            d s = rows.get(i);
            String id = "skill:" + s.a();
            int rgb = id.equals(C) ? 0xFFFFFF : id.equals(E) ? 0x202020 : s.d();
            c.a(g, x, y + i * 16, 140, 12, rgb, i == row ? 1f : 0.6f, 2, false);
        }
        cyou.rimuru.shootingstardemo.client.magic.k.b(g, x + 150, y + row * 16 + 6, rows.get(row) instanceof b ? 0f : 1f, 1f);
    }
}

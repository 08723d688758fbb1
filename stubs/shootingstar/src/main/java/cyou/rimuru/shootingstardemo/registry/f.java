// Stand-in of the Shooting Star demo's tiers: the Stellar tier of the Stellar Remote.
package cyou.rimuru.shootingstardemo.registry;

import cyou.rimuru.shootingstardemo.star.l;

import java.util.List;

import net.minecraft.class_2960;

public final class f {
    public static final cyou.rimuru.shootingstardemo.magic.e a = new cyou.rimuru.shootingstardemo.magic.e(
            class_2960.method_60655("shootingstardemo", "stellar"), e.a, List.of(l.a, l.b, l.c, l.d));

    private f() {}
}

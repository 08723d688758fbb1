// Stand-in of the Shooting Star demo's Seven Stars spell.
package cyou.rimuru.shootingstardemo.star;

import net.minecraft.class_243;
import net.minecraft.class_3222;

public class i extends cyou.rimuru.shootingstardemo.spell.a {
    public i(class_3222 caster, class_243 pos, long seed, cyou.rimuru.shootingstardemo.magic.f params) {
        super(caster, pos, seed, params, l.c, 320, cyou.rimuru.shootingstardemo.client.fx.l::new);
    }
}

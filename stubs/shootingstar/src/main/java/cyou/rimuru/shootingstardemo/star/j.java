// Stand-in of the Shooting Star demo's The Shooting Star spell.
package cyou.rimuru.shootingstardemo.star;

import net.minecraft.class_243;
import net.minecraft.class_3222;

public class j extends cyou.rimuru.shootingstardemo.spell.a {
    public j(class_3222 caster, class_243 pos, long seed, cyou.rimuru.shootingstardemo.magic.f params) {
        super(caster, pos, seed, params, l.a, 120, cyou.rimuru.shootingstardemo.client.fx.p::new);
    }
}

// Stand-in of the Shooting Star demo's Gungnir spell.
package cyou.rimuru.shootingstardemo.star;

import net.minecraft.class_243;
import net.minecraft.class_3222;

public class e extends cyou.rimuru.shootingstardemo.spell.a {
    public e(class_3222 caster, class_243 pos, long seed, cyou.rimuru.shootingstardemo.magic.f params) {
        super(caster, pos, seed, params, l.b, 140, cyou.rimuru.shootingstardemo.client.fx.f::new);
    }
}

// Stand-in of the Shooting Star demo's Tesseract spell.
package cyou.rimuru.shootingstardemo.star;

import net.minecraft.class_243;
import net.minecraft.class_3222;

public class m extends cyou.rimuru.shootingstardemo.spell.a {
    public m(class_3222 caster, class_243 pos, long seed, cyou.rimuru.shootingstardemo.magic.f params) {
        super(caster, pos, seed, params, l.d, 160, cyou.rimuru.shootingstardemo.client.fx.r::new);
    }
}

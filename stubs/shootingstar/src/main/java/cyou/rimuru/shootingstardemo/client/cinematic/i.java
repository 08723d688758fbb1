// Stand-in of the Shooting Star demo's cast subject: who cast a strike and where it lands.
package cyou.rimuru.shootingstardemo.client.cinematic;

import net.minecraft.class_1657;
import net.minecraft.class_243;

public final class i {
    public final class_1657 caster;
    public final class_243 pos;

    public i(class_1657 caster, class_243 pos) {
        this.caster = caster;
        this.pos = pos;
    }
}

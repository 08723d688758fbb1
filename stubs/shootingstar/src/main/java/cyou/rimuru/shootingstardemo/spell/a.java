// Stand-in of the Shooting Star demo's spell: lives some ticks on the server at its strike point,
// lifts its caster out of the blast (when the evac search finds a destination), and shows its effect
// in the client's FX store.
package cyou.rimuru.shootingstardemo.spell;

import cyou.rimuru.shootingstardemo.client.cinematic.i;
import cyou.rimuru.shootingstardemo.client.fx.e;
import cyou.rimuru.shootingstardemo.client.fx.o;
import cyou.rimuru.shootingstardemo.magic.d;
import cyou.rimuru.shootingstardemo.magic.f;

import net.minecraft.class_243;
import net.minecraft.class_3222;

public class a {
    public final class_3222 caster;
    public final class_243 pos;
    public final long seed;
    public final f params;
    private final d skill;
    private final int life;
    private final Fx fx;
    private int age;

    protected a(class_3222 caster, class_243 pos, long seed, f params, d skill, int life, Fx fx) {
        this.caster = caster;
        this.pos = pos;
        this.seed = seed;
        this.params = params;
        this.skill = skill;
        this.life = life;
        this.fx = fx;
    }

    /** Makes the effect the client shows for a spell. */
    public interface Fx {
        o make(d skill, i subject, int life, float speed);
    }

    /** One server tick; false once the spell is over. */
    boolean tick() {
        if (age == 0) e.add(fx.make(skill, new i(caster, pos), life, params.speed));
        if (age == 2) {
            class_243 away = caster.method_19538().method_1019(pos.method_1021(-1)).method_1029();
            class_243 dest = b.a(caster, away, 12.0, 6.0, 8);
            if (dest != null) caster.method_48105(dest.field_1352, dest.field_1351, dest.field_1350);
        }
        return ++age < life;
    }
}

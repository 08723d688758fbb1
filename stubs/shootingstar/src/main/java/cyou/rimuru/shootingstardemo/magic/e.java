// Stand-in of the Shooting Star demo's tier: its id, item and skills, and the skill-to-tier and
// skill-to-power maps.
package cyou.rimuru.shootingstardemo.magic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_2960;

public final class e {
    static final Map<d, e> f = new HashMap<>();
    static final Map<d, Integer> g = new HashMap<>();
    public final class_2960 a;
    public final class_1792 item;
    public final List<d> skills;

    public e(class_2960 id, class_1792 item, List<d> skills) {
        this.a = id;
        this.item = item;
        this.skills = skills;
        for (d s : skills) f.put(s, this);
    }

    public static e b(d skill) {
        return f.get(skill);
    }

    /** The skill's icon. */
    public class_2960 c(d skill) {
        return class_2960.method_60655(a.method_12836(), "skill/" + skill.a());
    }
}

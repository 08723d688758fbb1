// Stand-in of the Shooting Star demo's spell manager: starts spells (printing each one) and ticks them
// with the server world.
package cyou.rimuru.shootingstardemo.spell;

import java.util.ArrayList;
import java.util.List;

public final class c {
    private static final List<a> ACTIVE = new ArrayList<>();

    private c() {}

    public static void a(a spell) {
        System.out.println("[Shooting Star] spell " + spell.getClass().getName() + " at " + spell.pos + " " + spell.params);
        ACTIVE.add(spell);
    }

    public static void tick() {
        ACTIVE.removeIf(s -> !s.tick());
    }
}

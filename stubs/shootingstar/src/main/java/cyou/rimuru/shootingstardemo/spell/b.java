// Stand-in of the Shooting Star demo's greater teleportation: the evac destination for a caster.
package cyou.rimuru.shootingstardemo.spell;

import net.minecraft.class_243;
import net.minecraft.class_3222;

public final class b {
    private b() {}

    /** {@code length} blocks along {@code direction} and {@code heightBoost} up, searched in {@code steps}. */
    public static class_243 a(class_3222 player, class_243 direction, double length, double heightBoost, int steps) {
        class_243 step = new class_243(direction.field_1352, 0, direction.field_1350).method_1021(length / Math.max(1, steps));
        class_243 at = player.method_19538();
        for (int s = 0; s < steps; s++) at = at.method_1019(step);
        return at.method_1019(new class_243(0, heightBoost, 0));
    }
}

// Stand-in of the Shooting Star demo's item check.
package cyou.rimuru.shootingstardemo.magic;

import net.minecraft.class_1657;

public final class b {
    private b() {}

    /** Whether the player holds the tier's item in the main hand. */
    public static boolean a(class_1657 player, e tier) {
        return player.method_6047().method_31574(tier.item);
    }
}

// Stand-in of the Shooting Star demo's items: the Stellar Remote.
package cyou.rimuru.shootingstardemo.registry;

import net.minecraft.class_1792;
import net.minecraft.class_2960;

public final class e {
    public static final class_1792 a = new class_1792(class_2960.method_60655("shootingstardemo", "stellar_remote"));

    private e() {}
}

// Stand-in of the Shooting Star demo's skill keys, both ways.
package cyou.rimuru.shootingstardemo.client.magic;

import cyou.rimuru.shootingstardemo.magic.d;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_304;

public final class f {
    static final Map<d, class_304> c = new HashMap<>();
    static final Map<class_304, d> d = new HashMap<>();

    private f() {}
}

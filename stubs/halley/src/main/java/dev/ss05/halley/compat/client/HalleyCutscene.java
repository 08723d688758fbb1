// Stand-in of SS-05 Halley's cutscene builder.
package dev.ss05.halley.compat.client;

import cyou.rimuru.shootingstardemo.client.cinematic.c;
import cyou.rimuru.shootingstardemo.client.fx.o;

public final class HalleyCutscene {
    private HalleyCutscene() {}

    public static c of(o fx) {
        return new c(fx.e(), 180);
    }
}

package dev.sq.quartet.client;

import cyou.rimuru.shootingstardemo.client.fx.f;
import cyou.rimuru.shootingstardemo.client.fx.l;
import cyou.rimuru.shootingstardemo.client.fx.o;
import cyou.rimuru.shootingstardemo.client.fx.p;

/** Stacks the HUD lines of several live strikes instead of drawing them over each other. */
public final class StrikeHudStack {
    /** Height of one strike's block of HUD lines. */
    private static final int STEP = 36;

    private StrikeHudStack() {}

    /** The y offset for that effect's HUD lines: one block per stacked strike before it; 0 for the first. */
    public static int offset(Object hud) {
        int before = 0;
        for (o fx : FxFilter.current()) {
            if (fx == hud) return before * STEP;
            if (fx instanceof p || fx instanceof f || fx instanceof l) before++;
        }
        return 0;
    }
}

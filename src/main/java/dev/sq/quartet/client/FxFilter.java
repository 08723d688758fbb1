package dev.sq.quartet.client;

import cyou.rimuru.shootingstardemo.client.fx.e;
import cyou.rimuru.shootingstardemo.client.fx.o;

import java.util.ArrayList;
import java.util.List;

/**
 * Narrows the demo's FX store for a render pass: between {@link #begin()} and {@link #end()} it holds
 * only the effects {@link QuadState#isShowFx} passes, or the one effect {@link #only} names.
 */
public final class FxFilter {
    /** The store as begin() found it, and what the filter shows. Null outside begin/end. */
    private static List<o> all, shown;

    private FxFilter() {}

    /** The demo's list of live effects. */
    public static List<o> current() {
        return e.d;
    }

    public static void begin() {
        all = new ArrayList<>(e.d);
        e.d.removeIf(fx -> !QuadState.isShowFx(fx));
        shown = new ArrayList<>(e.d);
    }

    /** Back to what begin() set. */
    public static void restore() {
        if (shown == null) return;
        e.d.clear();
        e.d.addAll(shown);
    }

    /** Narrows the store to that one effect; none for null. */
    public static void only(o fx) {
        e.d.removeIf(x -> x != fx);
    }

    /** Puts every effect back. */
    public static void end() {
        if (all == null) return;
        e.d.clear();
        e.d.addAll(all);
        all = shown = null;
    }
}

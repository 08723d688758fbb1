package dev.sq.quartet.client;

/**
 * Decides when the demo's own HUD layers stay silent: while the quad view runs or the setup sheet is
 * up, except inside the overlay's per-quadrant pass, which draws them itself.
 */
public final class DemoHudGate {
    /** Wall-clock time (ms) until which the demo's wipe is held white. */
    public static volatile long holdWhiteUntilMs;
    /** True while the setup sheet is up. */
    public static boolean setupMenu;
    /** Depth of enter() calls not yet matched by exit(). */
    private static int entered;

    private DemoHudGate() {}

    public static void enter() {
        entered++;
    }

    public static void exit() {
        if (entered > 0) entered--;
    }

    public static boolean block() {
        return entered == 0 && (QuadState.active || setupMenu);
    }

    public static boolean holdWhite() {
        return System.currentTimeMillis() < holdWhiteUntilMs;
    }
}

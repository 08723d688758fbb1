package dev.sq.quartet;

/** Whether SS-05 Halley is installed beside the demo. */
public final class HalleySupport {
    /** SS-05 Halley's mod id. */
    public static final String MOD_ID = "ss05_halley";

    private HalleySupport() {
    }

    public static boolean present() {
        return Env.modLoaded.test(MOD_ID);
    }
}

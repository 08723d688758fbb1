package dev.sq.quartet.client;

import net.minecraft.class_156;

/**
 * Smooths the reticle's hover amount: rises instantly, decays exponentially, and settles
 * exactly to zero.
 */
public final class ReticleHover {

    /** Decay time constant in ms. */
    private static final float DECAY_MS = 100f;
    /** Settle threshold: below it the value snaps to exactly 0. */
    private static final float SETTLED = 0.004f;

    private static float value;
    private static long lastMs;

    private ReticleHover() {}

    /**
     * Smooth the hover target {@code target} (0..1) for this frame.
     */
    public static float smooth(float target) {
        long now = class_156.method_658();
        // The first call has no previous time, so it assumes a 50 ms gap.
        float dt = lastMs == 0L ? 50f : (float) (now - lastMs);
        lastMs = now;
        // A zero or negative gap (the same millisecond, or the clock going back) counts as one 60
        // fps frame.
        if (dt <= 0f) dt = 16.7f;
        else if (dt > 250f) { value = target; return target; }  // long gap: jump straight to the target
        // With dt = 100 ms the factor is e⁻¹ ≈ 0.37, so 0.8 decays to about 0.29.
        value *= (float) Math.exp(-dt / DECAY_MS);
        if (target > value) value = target;
        else if (value < SETTLED) value = 0f;
        return value;
    }
}

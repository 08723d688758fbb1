package dev.sq.quartet.client;

import dev.sq.quartet.Env;
import dev.sq.quartet.StarQuartet;

import java.util.function.BooleanSupplier;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;

/** Guarded seams around the demo-mod boundary. Every demo-facing call routes
 * through {@link #guard} so a failure logs once and disables Stellar Quartet for
 * the session instead of crashing the frame. */
public final class Compat {
    /** Latched after the first error so we log once and stop re-hitting a broken seam. */
    private static volatile boolean disabled;

    /** True once any demo-facing seam has failed; callers short-circuit to inertness. */
    public static boolean disabled() { return disabled; }

    private Compat() {}

    /** Run a demo-facing action; on any failure, log once and latch {@link #disabled}. */
    public static void guard(String where, Runnable action) {
        // Once disabled, the action is skipped entirely rather than tried and caught.
        if (disabled) return;
        try {
            action.run();
        } catch (Throwable t) {
            fail(where, t);
        }
    }

    /** {@link #guard} for value-returning checks. On failure it latches
     * {@link #disabled} (logging once) and returns false. */
    public static boolean guardGet(String where, BooleanSupplier action) {
        if (disabled) return false;
        try {
            // A false return here is indistinguishable from a failure; check disabled() to tell
            // them apart.
            return action.getAsBoolean();
        } catch (Throwable t) {
            fail(where, t);
            return false;
        }
    }

    /** Teardown/reset seam: a failure must not propagate and abort the caller's
     * cleanup. It always runs, logs the failure and latches {@link #disabled}. */
    public static void guardQuiet(String where, Runnable action) {
        // Runs even when already disabled and does not go through fail(), so fail() can use it
        // without re-entering itself or sending a second message.
        try {
            action.run();
        } catch (Throwable t) {
            disabled = true;
            StarQuartet.LOGGER.error("[Star Quartet] {} failed during teardown (ignored)", where, t);
        }
    }

    /** Log the failure once, latch {@link #disabled} so the seam stays inert, best-effort
     * flush any in-flight quad run so the player isn't stranded mid-state, and show a
     * one-shot message. */
    public static void fail(String where, Throwable t) {
        if (disabled) return;
        // Latched before cleanup and messaging, so any re-entry through guard or fail returns at
        // the checks above.
        disabled = true;
        StarQuartet.LOGGER.error("[Star Quartet] {} failed - the demo mod was probably updated and its obfuscated names changed; disabling Stellar Quartet for this session so the game keeps running.", where, t);
        guardQuiet("quad reset", QuadState::abandon); // one defect must not strand a spectator/locked pose
        // The message is best-effort and is skipped when there is no player.
        try {
            var mc = class_310.method_1551();
            if (mc.field_1724 != null) {
                Env.messages.send(mc.field_1724,
                    class_2561.method_43471("msg.star_quartet.incompatible").method_27692(class_124.field_1061),
                    true);
            }
        } catch (Throwable ignored) {}
    }
}

package dev.sq.quartet.client;

import cyou.rimuru.shootingstardemo.magic.b;
import cyou.rimuru.shootingstardemo.registry.f;

import dev.sq.quartet.Env;
import dev.sq.quartet.menu.StarQuartetMenu;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/** Client-side glue: the cast key, the social-key hook and aim/fire input while the quartet runs. */
public final class QuartetClient {

    /** Cast key in the mod's own key category. */
    public static final class_304 KEY_QUARTET = new class_304(
            "key.star_quartet.cast", class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_P, "key.categories.star_quartet");

    private QuartetClient() {}

    // ── Ticks ────────────────────────────────────────────────────────────────────────────────

    public static void onEndTick(class_310 mc) { Compat.guard("client tick", () -> onEndTickInner(mc)); }

    private static void onEndTickInner(class_310 mc) {
        // Drains every press queued since the last tick; ignored presses are still consumed, so
        // presses made while a screen or setup is open are never replayed later.
        while (KEY_QUARTET.method_1436()) {
            if (mc.field_1724 == null || Env.screenOpen.getAsBoolean() || Env.setupActive.getAsBoolean()) continue;
            // Pressing the key while the quartet runs exits it.
            if (QuadState.active) { QuadState.hardExit(mc); continue; }
            if (QuadState.canStart(mc)) QuadState.start(mc);
        }
        StarQuartetMenu.tick();
        QuadState.tick(mc);
    }

    /**
     * Whether the social key should be handed to the Star Quartet instead of its default action.
     */
    public static boolean shouldStealSocialKey(class_310 mc) {
        return Compat.guardGet("social key", () -> shouldStealSocialKeyInner(mc));
    }

    private static boolean shouldStealSocialKeyInner(class_310 mc) {
        if (mc.field_1724 == null || mc.field_1687 == null) return false;
        // A screen is open — the key belongs to that screen.
        if (Env.screenOpen.getAsBoolean()) return false;
        // While the quartet runs, the key is taken regardless of cooldown, item or game mode, so
        // the running quartet can always be exited with it.
        if (QuadState.active) return true;
        if (QuadState.cooldown > 0) return false;
        if (!b.a(mc.field_1724, f.a)) return false;
        // Only creative or spectator players.
        return mc.field_1724.method_7337() || mc.field_1724.method_7325();
    }

    // ── Input: aim / fire ─────────────────────────────────────────────────────────────────────

    /** Attack input — toggles aiming while the quartet is observing. */
    public static boolean onAttack() {
        class_310 mc = class_310.method_1551();
        if (!observing(mc)) return false;
        QuadState.toggleAim(mc);
        return true;
    }

    /** Use input — fires while the quartet is observing. */
    public static boolean onUse() {
        class_310 mc = class_310.method_1551();
        if (!observing(mc)) return false;
        QuadState.fire(mc);
        return true;
    }

    /**
     * Aim and fire apply only before the shot and before any exit stage; returning false lets
     * attack and use fall through to their normal handling.
     */
    private static boolean observing(class_310 mc) {
        return QuadState.active && !QuadState.fired && QuadState.exitStage == 0 && mc.field_1724 != null;
    }
}

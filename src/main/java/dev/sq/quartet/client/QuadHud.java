package dev.sq.quartet.client;

import dev.sq.quartet.Env;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public final class QuadHud {
    public static final class_2960 ID = class_2960.method_60655("star_quartet", "quad_overlay");

    private QuadHud() {}

    /**
     * Draws the transition cover: a full-screen black fill whose alpha follows
     * {@code QuadState.fadeAlpha}.
     */
    public static void render(class_332 guiGraphics, class_9779 deltaTracker) {
        // Quartet's setup menu is open — paint nothing.
        if (Env.setupActive.getAsBoolean()) return;
        float a = QuadState.fadeAlpha;
        // Near-zero fades draw nothing.
        if (a <= 0.001f) return;
        // For example, a fade of 0.5 gives 127, so the colour is 0x7F000000, black at half alpha
        // in ARGB.
        int alpha = Math.min(255, (int) (a * 255));
        guiGraphics.method_25294(0, 0, guiGraphics.method_51421(), guiGraphics.method_51443(), alpha << 24);
    }
}

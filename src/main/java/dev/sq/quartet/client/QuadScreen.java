package dev.sq.quartet.client;

import com.mojang.blaze3d.systems.RenderSystem;

import cyou.rimuru.shootingstardemo.client.fx.o;

import dev.sq.quartet.StarQuartet;
import dev.sq.quartet.mixin.GameRendererInvoker;

import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_757;
import net.minecraft.class_9779;

/**
 * Renders the world once per occupied view into a single offscreen target, blitting each
 * finished view into its tile of the window.
 */
public final class QuadScreen {
    private QuadScreen() {}

    public static void renderAll(class_757 gameRenderer, class_9779 deltaTracker) {
        class_310 mc = class_310.method_1551();
        class_1041 window = mc.method_22683();
        int winW = window.method_4489(), winH = window.method_4506();
        // A minimised window can report zero size, so the frame is skipped.
        if (winW <= 0 || winH <= 0) return;

        QuadState.updateViews();

        MirrorTarget mirror = MirrorTarget.INSTANCE;
        mirror.ensure(winW, winH);

        FxFilter.begin();
        QuadState.inQuadPass = true;
        // Engage must follow ensure, because it reads the offscreen buffer and texture ids.
        mirror.engage(mc.method_1522());
        try {
            for (int i = 0; i < QuadState.slots(); i++) {
                QuadState.View view = QuadState.VIEWS[i];
                if (view == null) continue;
                // Each view starts from the filter state set by begin, so one view's narrowing
                // never carries into the next.
                FxFilter.restore();
                o fx = CinemaDirector.liveFx(i);
                CinemaDirector.prepare(i, fx);
                // Outside live preview, only this view's effect is let through.
                if (!CinemaDirector.livePreview(i)) FxFilter.only(fx);
                QuadState.current = view;
                QuadState.currentIndex = i;
                mirror.bindOffscreen();
                mirror.clearOffscreen();
                ((GameRendererInvoker) gameRenderer).starQuartet$renderLevel(deltaTracker);
                // Blit straight after rendering, because the next view clears the same offscreen
                // target.
                mirror.presentTile(i, winW, winH);
                FxCameras.captureQuadrant(i);
            }
            // Empty tiles would show stale pixels — paint them black.
            mirror.fillSpareTiles(QuadState.slots(), winW, winH);
        } catch (Throwable t) {
            // The failure is logged, not rethrown, and the finally block still restores the window
            // target.
            StarQuartet.LOGGER.error("[Star Quartet] quad render failed", t);
        } finally {
            // These resets run even after a failure, so later rendering never sees a quad pass
            // left half-set.
            QuadState.current = null;
            QuadState.currentIndex = -1;
            QuadState.inQuadPass = false;
            FxFilter.end();
            mirror.disengage(mc.method_1522());
            CinemaDirector.settle();
            // Leave a full-window viewport and no scissor for the rest of the frame.
            RenderSystem.viewport(0, 0, winW, winH);
            RenderSystem.disableScissor();
        }

        // This runs after disengage, so the overlay draws into the window framebuffer.
        QuartetOverlay.render(mc, deltaTracker.method_60637(true));
    }
}

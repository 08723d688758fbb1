/*
 * While QuadState.active is set, draws the quartet's HUD in GUI space. The pass swaps in an
 * orthographic projection and model view, then draws the quadrant frames and labels, the controls
 * hint, each quadrant's demo HUD and the WsSetup wipe. Quadrant geometry comes from QuadState's
 * grid columns, rows and slot count, and slot i sits at column i % cols, row i / cols. Failures
 * are logged rather than thrown. Projection, model view and depth state are restored in finally
 * blocks whether or not drawing succeeds.
 */
package dev.sq.quartet.client;

import com.mojang.blaze3d.systems.RenderSystem;

import cyou.rimuru.shootingstardemo.client.cinematic.d;
import cyou.rimuru.shootingstardemo.client.fx.a;
import cyou.rimuru.shootingstardemo.client.fx.e;

import dev.sq.quartet.StarQuartet;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_8251;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

/** HUD pass for the quartet: quadrant frames and labels, the controls hint and per-quadrant HUDs. */
public final class QuartetOverlay {

    private QuartetOverlay() {}

    /** Translated HUD text with positional args. */
    private static String tr(String key, Object... args) {
        return class_2561.method_43469(key, args).getString();
    }

    public static void render(class_310 mc, float partialTick) {
        Compat.guard("overlay", () -> renderInner(mc, partialTick));
    }

    private static void renderInner(class_310 mc, float partialTick) {
        if (!QuadState.active) return;
        // Save the current projection; it and the model-view stack are restored in the finally block.
        Matrix4f world = new Matrix4f(RenderSystem.getProjectionMatrix());
        Matrix4fStack mvStack = RenderSystem.getModelViewStack();
        mvStack.pushMatrix();
        try {
            // GUI-space ortho projection and model view for the HUD pass.
            float w = mc.method_22683().method_4486();
            float h = mc.method_22683().method_4502();
            // Passing h as bottom and 0 as top makes y grow downward like GUI coordinates. Near
            // and far of 1000..21000 bracket the -11000 translation, so z=0 draws sit 11000 deep,
            // inside the clip range.
            RenderSystem.setProjectionMatrix(new Matrix4f().setOrtho(0.0f, w, h, 0.0f, 1000.0f, 21000.0f),
                    class_8251.field_43361);
            mvStack.identity();
            mvStack.translation(0.0f, 0.0f, -11000.0f);
            RenderSystem.applyModelViewMatrix();
            // Depth testing and writes are off so HUD layers cover the world regardless of depth;
            // both are turned back on in the outer finally.
            RenderSystem.disableDepthTest();
            RenderSystem.depthMask(false);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            class_332 graphics = new class_332(mc, mc.method_22940().method_23000());
            try {
                drawFrames(graphics, mc);
                drawQuadrantHuds(graphics, mc, partialTick);
                WsSetup.renderWipe(graphics);
            } finally {
                // Buffered draws are flushed here, while the ortho state is still in place.
                graphics.method_51452();
            }
        } catch (Throwable t) {
            StarQuartet.LOGGER.error("[Star Quartet] overlay pass failed", t);
        } finally {
            mvStack.popMatrix();
            RenderSystem.applyModelViewMatrix();
            RenderSystem.setProjectionMatrix(world, class_8251.field_43360);
            RenderSystem.enableDepthTest();
            RenderSystem.depthMask(true);
        }
    }

    private static void drawFrames(class_332 graphics, class_310 mc) {
        int fullW = graphics.method_51421();
        int fullH = graphics.method_51443();
        int cols = QuadState.gridCols();
        int rows = QuadState.gridRows();
        // Integer division can leave a remainder strip: 854 wide with 3 columns gives qw 284, and
        // 2px on the right belong to no quadrant.
        int qw = fullW / cols;
        int qh = fullH / rows;
        int n = QuadState.slots();
        // Internal seams between quadrants (2px, dark translucent).
        int seam = 0xC0000000;
        // Each seam spans one pixel either side of the boundary, so with qw 284 the first seam
        // covers x 283..285.
        for (int i = 1; i < cols; i++) graphics.method_25294(i * qw - 1, 0, i * qw + 1, fullH, seam);
        for (int i = 1; i < rows; i++) graphics.method_25294(0, i * qh - 1, fullW, i * qh + 1, seam);

        // Per-quadrant label: an accent square plus the view's label at half scale in its accent.
        for (int slot = 0; slot < n; slot++) {
            QuadState.View view = QuadState.VIEWS[slot];
            // An empty view gets no border or label, but the seams above are still drawn across
            // it.
            if (view == null) continue;
            // With 2 columns, slot 3 lands at column 1, row 1, so the origin is (qw, qh).
            int ox = (slot % cols) * qw;
            int oy = (slot / cols) * qh;
            // 1px border around the quadrant.
            graphics.method_25294(ox, oy, ox + qw, oy + 1, seam);
            graphics.method_25294(ox, oy + qh - 1, ox + qw, oy + qh, seam);
            graphics.method_25294(ox, oy, ox + 1, oy + qh, seam);
            graphics.method_25294(ox + qw - 1, oy, ox + qw, oy + qh, seam);
            graphics.method_25294(ox + 6, oy + 6, ox + 14, oy + 14, 0xFF000000 | view.accent());
            class_4587 pose = graphics.method_51448();
            pose.method_22903();
            pose.method_46416(ox + 18, oy + 7, 0);
            pose.method_22905(0.5f, 0.5f, 1f);
            graphics.method_51433(mc.field_1772, view.label(), 0, 0, view.accent(), true);
            pose.method_22909();
        }

        // Controls hint, bottom-right at quarter scale.
        String controlsHint = QuadState.fired
                ? tr("hud.star_quartet.exit_hint")
                : tr("hud.star_quartet.controls", tr(QuadState.aimed
                        ? "hud.star_quartet.mode_aim"
                        : "hud.star_quartet.mode_ring"));
        class_4587 pose = graphics.method_51448();
        pose.method_22903();
        // The text is right-aligned by subtracting its quarter-scaled width: a 200px-wide hint
        // shifts left by 50, giving x = fullW - 60.
        pose.method_46416(fullW - 10 - mc.field_1772.method_1727(controlsHint) * 0.25f, fullH - 12, 0);
        pose.method_22905(0.25f, 0.25f, 1f);
        graphics.method_51433(mc.field_1772, controlsHint, 0, 0, 0xE0FFFFFF, true);
        pose.method_22909();
    }

    // ── Per-quadrant HUD ────────────────────────────────────────────────────────────────────

    /**
     * Draws the demo's HUD layers once per occupied quadrant, scissored to the quadrant and scaled
     * down to its size, with that slot's camera and FX filter active.
     */
    private static void drawQuadrantHuds(class_332 graphics, class_310 mc, float partialTick) {
        int cols = QuadState.gridCols();
        int rows = QuadState.gridRows();
        int qw = graphics.method_51421() / cols;
        int qh = graphics.method_51443() / rows;
        int n = QuadState.slots();
        // The smaller of the two factors keeps the full-screen HUD undistorted inside a quadrant;
        // a 3x2 grid scales by 1/3.
        float scale = Math.min(1f / cols, 1f / rows);
        FxCameras.begin();
        DemoHudGate.enter();
        try {
            for (int slot = 0; slot < n; slot++) {
                if (QuadState.VIEWS[slot] == null) continue;
                int ox = (slot % cols) * qw;
                int oy = (slot / cols) * qh;
                // The scissor keeps this slot's HUD inside its quadrant and is removed in the
                // per-slot finally.
                graphics.method_44379(ox, oy, ox + qw, oy + qh);
                graphics.method_51448().method_22903();
                graphics.method_51448().method_46416(ox, oy, 0);
                graphics.method_51448().method_22905(scale, scale, 1f);
                FxCameras.use(slot);
                FxFilter.begin();
                try {
                    FxFilter.only(CinemaDirector.liveFx(slot));
                    // The e.a layer is skipped unless the slot's scene weight exceeds 0.001.
                    if (CinemaDirector.sceneWeight(slot) > 0.001f) {
                        e.a(graphics, partialTick);
                    }
                    // HUD mode starts only after the e.a call, so that call runs outside it.
                    CinemaDirector.enterHudMode(slot);
                    d.a(graphics, partialTick);
                    DemoCastTitles.withOnly(CinemaDirector.skillOf(slot),
                            () -> a.a(graphics, partialTick));
                } finally {
                    // Per-slot teardown runs even if a layer throws, so the next slot starts with
                    // no leftover filter, HUD mode, pose or scissor.
                    CinemaDirector.exitHudMode();
                    FxFilter.end();
                    graphics.method_51448().method_22909();
                    graphics.method_44380();
                }
            }
        } finally {
            DemoHudGate.exit();
            FxCameras.end();
        }
    }

}

/*
 * Keeps one shared offscreen framebuffer, sized to the window, and lets world rendering land in it
 * by pointing the main target's framebuffer id and texture ids at it. Callers size it with ensure,
 * then engage, which saves the main ids. For each view they call bindOffscreen and clearOffscreen,
 * render, then call presentTile to blit into that view's tile of the saved framebuffer.
 * fillSpareTiles blackens unused tiles, and disengage puts the saved ids back.
 */
package dev.sq.quartet.client;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.sq.quartet.StarQuartet;
import dev.sq.quartet.mixin.RenderTargetAccessor;

import net.minecraft.class_276;
import net.minecraft.class_310;
import net.minecraft.class_6367;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Renders the world into one offscreen target, view after view, and blits each finished view
 * into its tile of the window framebuffer.
 */
public final class MirrorTarget {
    public static final MirrorTarget INSTANCE = new MirrorTarget();

    private class_276 offscreen; // window-sized, with depth
    private int savedFbo = -1;
    private int savedColor = -1;
    private int savedDepth = -1;
    private boolean engaged;
    private int width = -1;
    private int height = -1;
    /**
     * Set on the first engage, so the id mapping is logged only once.
     */
    private boolean logged;

    private MirrorTarget() {}

    /**
     * Sizes of zero or below are ignored. The target is created on first use and resized only when
     * the size changes, so calling this every frame is cheap.
     */
    public void ensure(int w, int h) {
        if (w <= 0 || h <= 0) return;
        if (offscreen == null) {
            offscreen = new class_6367(w, h, true, false);
            width = w;
            height = h;
        } else if (width != w || height != h) {
            offscreen.method_1234(w, h, class_310.field_1703);
            width = w;
            height = h;
        }
    }

    /**
     * Call ensure first, since this reads offscreen's ids. The main target's own ids go into the
     * saved fields, and disengage and the blits both rely on those.
     */
    public void engage(class_276 mainTarget) {
        savedFbo = mainTarget.field_1476;
        savedColor = mainTarget.method_30277();
        savedDepth = mainTarget.method_30278();
        mainTarget.field_1476 = offscreen.field_1476;
        ((RenderTargetAccessor) mainTarget).starQuartet$setColorTextureId(offscreen.method_30277());
        ((RenderTargetAccessor) mainTarget).starQuartet$setDepthTextureId(offscreen.method_30278());
        engaged = true;
        if (!logged) {
            logged = true;
            StarQuartet.LOGGER.info(
                    "[Star Quartet] mirror engaged: fbo {} -> {}, colour {} -> {}, depth {} -> {} ({}x{})",
                    savedFbo, offscreen.field_1476, savedColor, offscreen.method_30277(),
                    savedDepth, offscreen.method_30278(), width, height);
        }
    }

    /**
     * Guarded by engaged, so a call without a prior engage, or a repeated call, changes nothing.
     * The saved framebuffer is left bound for whatever renders next.
     */
    public void disengage(class_276 mainTarget) {
        if (!engaged) return;
        engaged = false;
        mainTarget.field_1476 = savedFbo;
        ((RenderTargetAccessor) mainTarget).starQuartet$setColorTextureId(savedColor);
        ((RenderTargetAccessor) mainTarget).starQuartet$setDepthTextureId(savedDepth);
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, savedFbo);
    }

    public void bindOffscreen() {
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, offscreen.field_1476);
        RenderSystem.viewport(0, 0, width, height);
        RenderSystem.disableScissor();
    }

    public void clearOffscreen() {
        // This clears whatever framebuffer is bound, so it must follow bindOffscreen.
        RenderSystem.clear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT, class_310.field_1703);
    }

    /**
     * Blit the whole offscreen render into its tile of the saved window framebuffer.
     */
    public void presentTile(int index, int winWidth, int winHeight) {
        int cols = Math.max(1, QuadState.gridCols());
        int rows = Math.max(1, QuadState.gridRows());
        // Rows count down from the top, because GL's y origin is at the bottom. For example, take
        // a 1001x600 window with a 2x2 grid: tw=500 and th=300. Index 3 gives col 1, row 1,
        // dx0=500, dx1=1001 (the last column absorbs the remainder), dyTop=300 and dy0=0.
        int tw = winWidth / cols, th = winHeight / rows;
        int col = index % cols, row = index / cols;
        int dx0 = col * tw;
        int dx1 = (col == cols - 1) ? winWidth : dx0 + tw;
        int dyTop = winHeight - row * th;
        int dy0 = (row == rows - 1) ? 0 : dyTop - th;
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, offscreen.field_1476);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, savedFbo);
        // The whole window-sized source is scaled into the tile with linear filtering.
        GL30.glBlitFramebuffer(0, 0, winWidth, winHeight, dx0, dy0, dx1, dyTop, GL11.GL_COLOR_BUFFER_BIT, GL11.GL_LINEAR);
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, offscreen.field_1476);
    }

    /** Paint the tiles we are NOT using black, so the window isn't showing stale pixels. */
    public void fillSpareTiles(int firstSpare, int winWidth, int winHeight) {
        int cols = Math.max(1, QuadState.gridCols());
        int rows = Math.max(1, QuadState.gridRows());
        // A first spare index at or past the tile count means every tile is in use.
        if (firstSpare >= cols * rows) return;
        int tw = winWidth / cols, th = winHeight / rows;
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, savedFbo);
        for (int i = firstSpare; i < cols * rows; i++) {
            int col = i % cols, row = i / cols;
            int x = Math.min(col * tw, winWidth);
            // The clamps keep each scissor box inside the window when sizes don't divide evenly.
            int y = Math.max(0, winHeight - (row + 1) * th);
            RenderSystem.enableScissor(x, y, Math.min(tw, winWidth - x), Math.min(th, winHeight - y));
            RenderSystem.clearColor(0f, 0f, 0f, 1f);
            RenderSystem.clear(GL11.GL_COLOR_BUFFER_BIT, class_310.field_1703);
        }
        RenderSystem.disableScissor();
        // Rebinding offscreen matches the state presentTile leaves.
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, offscreen.field_1476);
    }
}

// Stand-in of Mojang's RenderSystem: the calls Star Quartet makes, straight onto OpenGL; the
// projection and model-view are kept for whoever reads them back.
package com.mojang.blaze3d.systems;

import net.minecraft.class_8251;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;
import org.lwjgl.opengl.GL11;

public final class RenderSystem {
    private static Matrix4f projection = new Matrix4f();
    private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);

    private RenderSystem() {}

    public static Matrix4f getProjectionMatrix() {
        return projection;
    }

    /**
     * The sorting argument is ignored here; Minecraft keeps it alongside the projection.
     */
    public static void setProjectionMatrix(Matrix4f m, class_8251 sorter) {
        projection = new Matrix4f(m);
    }

    public static Matrix4fStack getModelViewStack() {
        return MODEL_VIEW;
    }

    /**
     * Empty in this stub; Minecraft's copies the model-view stack into the matrix used for
     * rendering.
     */
    public static void applyModelViewMatrix() {
    }

    public static void viewport(int x, int y, int w, int h) {
        GL11.glViewport(x, y, w, h);
    }

    public static void enableScissor(int x, int y, int w, int h) {
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(x, y, w, h);
    }

    public static void disableScissor() {
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }

    public static void clearColor(float r, float g, float b, float a) {
        GL11.glClearColor(r, g, b, a);
    }

    public static void clear(int mask, boolean mac) {
        GL11.glClear(mask);
    }

    public static void enableDepthTest() {
        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }

    public static void disableDepthTest() {
        GL11.glDisable(GL11.GL_DEPTH_TEST);
    }

    public static void depthMask(boolean on) {
        GL11.glDepthMask(on);
    }

    public static void enableBlend() {
        GL11.glEnable(GL11.GL_BLEND);
    }

    public static void defaultBlendFunc() {
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
    }
}

// Stand-in of Minecraft 1.21's GameRenderer (class_757). The world render stays plain: it clears the
// frame to a colour taken from the camera's yaw and pitch, and the hand is a patch bottom right.
package net.minecraft;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public class class_757 {
    private final class_310 client;
    private final class_4184 camera = new class_4184();

    public class_757(class_310 client) {
        this.client = client;
    }

    public class_4184 method_19418() {
        return camera;
    }

    /** One frame: the world, then the HUD, into the client's main framebuffer. */
    public void method_3192(class_9779 counter, boolean tick) {
        class_1041 window = client.method_22683();
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, client.method_1522().field_1476);
        GL11.glViewport(0, 0, window.method_4489(), window.method_4506());
        if (client.field_1687 != null) method_3188(counter);
        class_332 context = new class_332(client, client.method_22940().method_23000());
        client.field_1705.method_1753(context, counter);
        context.method_51452();
    }

    public void method_3188(class_9779 counter) {
        float delta = counter.method_60637(true);
        // Always first person; Minecraft passes the perspective option here.
        camera.method_19321(client.field_1687, client.method_1560(), false, false, delta);
        double fov = method_3196(camera, delta, true);
        class_1041 window = client.method_22683();
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(fov),
                window.method_4489() / (float) window.method_4506(), 0.05f, 1024f);
        float hue = ((camera.method_19330() % 360f) + 360f) % 360f / 360f;
        float light = 0.25f + 0.5f * (1f - Math.abs(camera.method_19329()) / 90f);
        java.awt.Color c = java.awt.Color.getHSBColor(hue, 0.8f, light);
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
        GL11.glClearColor(c.getRed() / 255f, c.getGreen() / 255f, c.getBlue() / 255f, 1f);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        method_3172(camera, delta, projection);
    }

    public double method_3196(class_4184 camera, float tickDelta, boolean changingFov) {
        // Returns the raw option; Minecraft's also scales it by the eased FOV multiplier and
        // adjusts it in fluids and on death.
        return changingFov ? client.field_1690.method_41808().method_41753() : 70.0;
    }

    /**
     * Ignores all three arguments, unlike Minecraft's hand render.
     */
    private void method_3172(class_4184 camera, float tickDelta, Matrix4f projection) {
        class_1041 w = client.method_22683();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(w.method_4489() * 3 / 4, 0, w.method_4489() / 8, w.method_4506() / 4);
        GL11.glClearColor(0.95f, 0.8f, 0.65f, 1f);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }
}

// Stand-in of Minecraft 1.21's DrawContext (class_332): fills draw real rectangles through the pose;
// text and textures are not drawn.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.lwjgl.opengl.GL11;

public class class_332 {
    private final class_310 client;
    private final class_4587 matrices = new class_4587();
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public class_332(class_310 client, class_4597.class_4598 vertexConsumers) {
        this.client = client;
    }

    public int method_51421() {
        return client.method_22683().method_4486();
    }

    public int method_51443() {
        return client.method_22683().method_4502();
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        GL11.glOrtho(0, method_51421(), method_51443(), 0, -100000, 100000);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadMatrixf(matrices.top().get(new float[16]));
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f((argb >> 16 & 255) / 255f, (argb >> 8 & 255) / 255f, (argb & 255) / 255f, (argb >>> 24) / 255f);
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glVertex2f(x1, y1);
        GL11.glVertex2f(x1, y2);
        GL11.glVertex2f(x2, y2);
        GL11.glVertex2f(x2, y1);
        GL11.glEnd();
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return x + font.method_27525(text);
    }

    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        return x + font.method_1727(text);
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int w, int h, int texW, int texH) {
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        // The rectangle is pushed as given, not intersected with the one below as Minecraft's
        // scissor stack does.
        scissors.push(new int[] {x1, y1, x2, y2});
        scissor();
    }

    public void method_44380() {
        scissors.pop();
        scissor();
    }

    private void scissor() {
        int[] s = scissors.peek();
        if (s == null) {
            GL11.glDisable(GL11.GL_SCISSOR_TEST);
            return;
        }
        double k = client.method_22683().method_4495();
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor((int) (s[0] * k), (int) (client.method_22683().method_4506() - s[3] * k),
                (int) ((s[2] - s[0]) * k), (int) ((s[3] - s[1]) * k));
    }

    public void method_51452() {
        // Only a GL flush here, since fills are drawn at once; Minecraft's DrawContext draws its
        // batched vertices at this call.
        GL11.glFlush();
    }
}

// Stand-in of the Shooting Star demo's post-FX renderer: each layer (program) draws its patch along
// the top of the frame.
package cyou.rimuru.shootingstardemo.client.render;

import java.util.List;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

public final class d {
    public static final d a = new d();

    public void a(List<e> clips, f pass, Matrix4f projection, Matrix4f view, float delta) {
        int[] viewport = new int[4];
        GL11.glGetIntegerv(GL11.GL_VIEWPORT, viewport);
        int x = 16;
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        for (e clip : clips) {
            int rgb = clip.a().hashCode() | 0x404040;
            GL11.glScissor(x, viewport[3] - 40, 24, 24);
            GL11.glClearColor((rgb >> 16 & 255) / 255f, (rgb >> 8 & 255) / 255f, (rgb & 255) / 255f, 1f);
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
            x += 32;
        }
        GL11.glDisable(GL11.GL_SCISSOR_TEST);
    }
}

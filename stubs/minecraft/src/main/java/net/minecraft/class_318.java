// Stand-in of Minecraft 1.21's ScreenshotRecorder (class_318): a PNG of a framebuffer in
// <gameDirectory>/screenshots.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public final class class_318 {
    private class_318() {}

    public static void method_1659(File gameDirectory, class_276 fb, Consumer<class_2561> messages) {
        BufferedImage img = read(fb);
        File dir = new File(gameDirectory, "screenshots");
        // Named by the stub clock here; Minecraft names screenshots by date and time, adding a
        // number when a name is taken.
        File out = new File(dir, "screenshot-" + class_156.method_658() + ".png");
        try {
            dir.mkdirs();
            ImageIO.write(img, "png", out);
            // A literal message here; Minecraft sends a translated one that links to the file.
            messages.accept(class_2561.method_43470("Saved screenshot as " + out.getName()));
        } catch (Exception e) {
            messages.accept(class_2561.method_43470("Couldn't save screenshot: " + e));
        }
    }

    /** The framebuffer's pixels, top row first. */
    public static BufferedImage read(class_276 fb) {
        int w = fb.field_1482, h = fb.field_1481;
        ByteBuffer px = BufferUtils.createByteBuffer(w * h * 4);
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, fb.field_1476);
        GL11.glReadPixels(0, 0, w, h, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, px);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = ((h - 1 - y) * w + x) * 4;
                img.setRGB(x, y, (px.get(i) & 255) << 16 | (px.get(i + 1) & 255) << 8 | (px.get(i + 2) & 255));
            }
        }
        return img;
    }
}

// Stand-in of Minecraft 1.21's Framebuffer (class_276): a GL framebuffer object with a colour and a
// depth texture.
package net.minecraft;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public class class_276 {
    public int field_1476 = -1;
    private int field_1475 = -1;
    private int field_1474 = -1;
    public int field_1482, field_1481;

    protected class_276(int width, int height) {
        init(width, height);
    }

    public int method_30277() {
        return field_1475;
    }

    public int method_30278() {
        return field_1474;
    }

    public void method_1234(int width, int height, boolean mac) {
        GL30.glDeleteFramebuffers(field_1476);
        GL11.glDeleteTextures(field_1475);
        GL11.glDeleteTextures(field_1474);
        init(width, height);
    }

    private void init(int width, int height) {
        field_1482 = width;
        field_1481 = height;
        field_1475 = texture(GL11.GL_RGBA8, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, width, height);
        field_1474 = texture(GL30.GL_DEPTH_COMPONENT24, GL11.GL_DEPTH_COMPONENT, GL11.GL_FLOAT, width, height);
        field_1476 = GL30.glGenFramebuffers();
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, field_1476);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, field_1475, 0);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL11.GL_TEXTURE_2D, field_1474, 0);
        int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
        if (status != GL30.GL_FRAMEBUFFER_COMPLETE) throw new IllegalStateException("framebuffer incomplete: " + status);
    }

    private static int texture(int internal, int format, int type, int width, int height) {
        int id = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        // Linear filtering here, where Minecraft's framebuffer textures default to nearest
        // filtering.
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, internal, width, height, 0, format, type, (java.nio.ByteBuffer) null);
        return id;
    }
}

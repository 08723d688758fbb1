// Stand-in of Minecraft 1.21's Window (class_1041): a GLFW window with GUI scale 2.
package net.minecraft;

public class class_1041 {
    private final long handle;
    private final int width, height;

    public class_1041(long handle, int width, int height) {
        this.handle = handle;
        this.width = width;
        this.height = height;
    }

    public long method_4490() {
        return handle;
    }

    public int method_4489() {
        return width;
    }

    public int method_4506() {
        return height;
    }

    /**
     * Fixed at 2 here; Minecraft's scale follows the GUI scale option and the window size.
     */
    public double method_4495() {
        return 2.0;
    }

    public int method_4486() {
        return width / 2;
    }

    public int method_4502() {
        return height / 2;
    }
}

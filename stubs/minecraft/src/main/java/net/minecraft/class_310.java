// Stand-in of Minecraft 1.21's MinecraftClient (class_310): the client's parts, its input handling
// and the members Star Quartet calls or targets. The loop itself is sq.launcher.Game.
package net.minecraft;

import java.io.File;

public class class_310 {
    private static class_310 instance;
    public static final boolean field_1703 = false;

    public final class_315 field_1690 = new class_315();
    public final File field_1697;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_636 field_1761;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_757 field_1773;
    public final class_329 field_1705 = new class_329();
    public final class_309 field_1774;
    public final class_312 field_1729;
    private final class_1041 window;
    private final class_276 framebuffer;
    private final class_4599 buffers = new class_4599();
    /** False once a stop was asked for. */
    public boolean running = true;
    /** Whether the integrated server is open to LAN: only then does the social key open its screen. */
    public boolean lan;

    public class_310(File gameDir, class_1041 window) {
        instance = this;
        field_1697 = gameDir;
        this.window = window;
        framebuffer = new class_6367(window.method_4489(), window.method_4506(), true, false);
        field_1773 = new class_757(this);
        field_1774 = new class_309(this);
        field_1729 = new class_312(this);
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
    }

    public class_276 method_1522() {
        return framebuffer;
    }

    public class_1297 method_1560() {
        return field_1724;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_4599 method_22940() {
        return buffers;
    }

    public void method_1592() {
        running = false;
    }

    /** Attack: swings the hand at whatever the crosshair is on. */
    public boolean method_1536() {
        field_1724.method_6104(class_1268.field_5808);
        return false;
    }

    /** Use: uses the item in hand, swinging it. */
    public void method_1583() {
        field_1724.method_6104(class_1268.field_5808);
    }

    /** Holding attack keeps breaking the block under the crosshair, swinging the hand. */
    public void method_1590(boolean leftClick) {
        if (leftClick) field_1724.method_6104(class_1268.field_5808);
    }

    /** Input handling of a tick: the queued key presses. */
    public void method_1508() {
        while (field_1690.field_26845.method_1436()) {
            if (lan) method_1507(new class_5522());
            else field_1724.method_7353(class_2561.method_43470("Social Interactions is only available in Multiplayer worlds"), true);
        }
        if (field_1755 != null) return;
        while (field_1690.field_1886.method_1436()) method_1536();
        while (field_1690.field_1904.method_1436()) method_1583();
        method_1590(field_1690.field_1886.method_1434());
    }
}

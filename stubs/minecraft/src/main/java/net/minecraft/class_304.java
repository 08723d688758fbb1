// Stand-in of Minecraft 1.21's KeyBinding (class_304). A press reaches every binding on its key.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private final class_3675.class_307 type;
    private final int code;
    private boolean pressed;
    private int timesPressed;

    public class_304(String id, class_3675.class_307 type, int code, String category) {
        this.type = type;
        this.code = code;
        ALL.add(this);
    }

    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    public boolean method_1434() {
        return pressed;
    }

    /** A key or button went down or up. */
    public static void onKey(class_3675.class_307 type, int code, boolean down) {
        for (class_304 k : ALL) {
            if (k.type != type || k.code != code) continue;
            k.pressed = down;
            if (down) k.timesPressed++;
        }
    }
}

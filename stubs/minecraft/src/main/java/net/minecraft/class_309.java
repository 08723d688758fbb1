// Stand-in of Minecraft 1.21's Keyboard (class_309): key events from GLFW codes. With a screen open
// ESC closes it and other keys stay with it; F1 toggles the hide-GUI option; F2 saves a screenshot; otherwise the
// key bindings see it.
package net.minecraft;

public class class_309 {
    private final class_310 field_1678;

    public class_309(class_310 client) {
        field_1678 = client;
    }

    public void method_1466(long window, int key, int scancode, int action, int modifiers) {
        if (field_1678.field_1755 != null) {
            if (action == 1 && key == 256) field_1678.method_1507(null);
            return;
        }
        if (action == 1 && key == 290) {
            field_1678.field_1690.field_1842 = !field_1678.field_1690.field_1842;
            return;
        }
        if (action == 1 && key == 291) {
            class_318.method_1659(field_1678.field_1697, field_1678.method_1522(),
                    text -> field_1678.field_1724.method_7353(text, false));
            return;
        }
        if (action != 2) class_304.onKey(class_3675.class_307.field_1668, key, action == 1);
    }
}

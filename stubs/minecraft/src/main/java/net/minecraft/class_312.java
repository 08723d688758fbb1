// Stand-in of Minecraft 1.21's Mouse (class_312): cursor moves turn the player, buttons reach the
// bindings, the wheel moves the hotbar slot.
package net.minecraft;

public class class_312 {
    private final class_310 client;
    private boolean locked;
    private double dx, dy;

    public class_312(class_310 client) {
        this.client = client;
    }

    public void method_1612() {
        locked = true;
    }

    public boolean method_1613() {
        return locked;
    }

    /** A cursor move, applied at once. */
    public void move(double x, double y) {
        dx += x;
        dy += y;
        method_1606(0);
    }

    public void button(int button, boolean down) {
        class_304.onKey(class_3675.class_307.field_1672, button, down);
    }

    public void method_1606(double timeDelta) {
        class_746 player = client.field_1724;
        if (player != null && client.field_1755 == null && (dx != 0 || dy != 0)) player.method_5872(dx, dy);
        dx = dy = 0;
    }

    public void method_1598(long window, double horizontal, double vertical) {
        if (client.field_1755 == null && client.field_1724 != null) client.field_1724.method_31548().method_7373(vertical);
    }
}

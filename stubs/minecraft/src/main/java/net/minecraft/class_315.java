// Stand-in of Minecraft 1.21's GameOptions (class_315).
package net.minecraft;

public class class_315 {
    public boolean field_1842;
    public final class_304 field_26845 = new class_304("key.socialInteractions", class_3675.class_307.field_1668, 80, "key.categories.multiplayer");
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672, 0, "key.categories.gameplay");
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672, 1, "key.categories.gameplay");
    /**
     * Fixed at 70, unlike Minecraft, which loads it from options.txt.
     */
    private final class_7172<Integer> fov = new class_7172<>(70);

    public class_7172<Integer> method_41808() {
        return fov;
    }
}

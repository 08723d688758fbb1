// Stand-in of Minecraft 1.21's ItemStack (class_1799).
package net.minecraft;

public class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null);
    public final class_1792 item;

    public class_1799(class_1792 item) {
        this.item = item;
    }

    /**
     * A null item matches nothing, while Minecraft's empty stack counts as air.
     */
    public boolean method_31574(class_1792 of) {
        return item != null && item == of;
    }
}

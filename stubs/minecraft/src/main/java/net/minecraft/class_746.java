// Stand-in of Minecraft 1.21's ClientPlayerEntity (class_746).
package net.minecraft;

public class class_746 extends class_1657 {
    public final class_1661 inventory = new class_1661();

    public class_1661 method_31548() {
        return inventory;
    }
}

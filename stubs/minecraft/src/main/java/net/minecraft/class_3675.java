// Stand-in of Minecraft 1.21's InputUtil (class_3675).
package net.minecraft;

public class class_3675 {
    public enum class_307 {
        field_1668, field_1672
    }
}

// Stand-in of Minecraft 1.21's Heightmap (class_2902).
package net.minecraft;

public class class_2902 {
    public enum class_2903 {
        field_13203
    }
}

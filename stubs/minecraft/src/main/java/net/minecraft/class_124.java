// Stand-in of Minecraft 1.21's Formatting (class_124).
package net.minecraft;

public enum class_124 {
    field_1061, field_1075
}

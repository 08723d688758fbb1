// Stand-in of Minecraft 1.21's VertexSorter (class_8251).
package net.minecraft;

public enum class_8251 {
    field_43360, field_43361
}

// Stand-in of Minecraft 1.21's ServerWorld (class_3218).
package net.minecraft;

public class class_3218 extends class_1937 {
}

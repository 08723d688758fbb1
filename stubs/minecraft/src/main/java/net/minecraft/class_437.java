// Stand-in of Minecraft 1.21's Screen (class_437).
package net.minecraft;

public class class_437 {
}

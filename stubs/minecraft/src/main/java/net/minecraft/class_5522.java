// Stand-in of Minecraft 1.21's SocialInteractionsScreen (class_5522).
package net.minecraft;

public class class_5522 extends class_437 {
}

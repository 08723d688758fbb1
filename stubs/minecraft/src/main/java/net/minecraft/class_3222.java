// Stand-in of Minecraft 1.21's ServerPlayerEntity (class_3222): the integrated server's copy of the
// player, sharing the client player's game mode, hand and pose.
package net.minecraft;

public class class_3222 extends class_1657 {
    private final class_3218 world;
    private final class_5819 random = new class_5819(0x5EEDL);

    public class_3222(class_3218 world) {
        this.world = world;
    }

    public class_3218 method_51469() {
        return world;
    }

    public class_5819 method_59922() {
        return random;
    }

    /** Moves the player; the client follows at the end of the server tick. */
    public void method_48105(double x, double y, double z) {
        pos = new class_243(x, y, z);
    }
}

// Stand-in of Minecraft 1.21's Random (class_5819).
package net.minecraft;

public class class_5819 {
    private final java.util.Random random;

    public class_5819(long seed) {
        random = new java.util.Random(seed);
    }

    public long method_43055() {
        return random.nextLong();
    }
}

// Stand-in of Minecraft 1.21's Util (class_156). The measuring clock advances 50 ms a client tick
// (set by the launcher's loop), so runs are repeatable.
package net.minecraft;

public final class class_156 {
    public static long clockMs = 1000L;

    private class_156() {}

    public static long method_658() {
        return clockMs;
    }
}

// Stand-in of Minecraft 1.21's MathHelper (class_3532): the members Star Quartet calls.
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    public static int method_15357(double v) {
        return (int) Math.floor(v);
    }

    /**
     * Exact Math.atan2 here, whereas Minecraft's own approximates it with a lookup table.
     */
    public static float method_15363(float v, float lo, float hi) {
        return v < lo ? lo : Math.min(v, hi);
    }

    public static float method_15393(float deg) {
        float d = deg % 360f;
        if (d >= 180f) d -= 360f;
        if (d < -180f) d += 360f;
        return d;
    }

    public static float method_16439(float t, float a, float b) {
        return a + t * (b - a);
    }

    public static double method_15349(double y, double x) {
        return Math.atan2(y, x);
    }
}

// Stand-in of Minecraft 1.21's Entity (class_1297): position and look, the members Star Quartet calls.
package net.minecraft;

public class class_1297 {
    public class_243 pos = new class_243(0, 0, 0);
    public float yaw, pitch;

    public class_243 method_19538() {
        return pos;
    }

    public class_243 method_5836(float partial) {
        return pos.method_1019(new class_243(0, 1.62, 0));
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public float method_5705(float partial) {
        return yaw;
    }

    public float method_5695(float partial) {
        return pitch;
    }

    /** The look vector; yaw 0 faces +Z, pitch 90 looks down. */
    public class_243 method_5828(float partial) {
        double p = Math.toRadians(pitch), y = Math.toRadians(-yaw);
        return new class_243(Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p));
    }

    /** Turns the look by a mouse movement, 0.15 degrees a unit; pitch stays within +-90. */
    public void method_5872(double dx, double dy) {
        yaw += (float) (dx * 0.15);
        pitch = Math.max(-90f, Math.min(90f, pitch + (float) (dy * 0.15)));
    }
}

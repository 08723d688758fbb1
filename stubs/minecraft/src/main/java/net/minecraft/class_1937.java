// Stand-in of Minecraft 1.21's World (class_1937): a flat world, solid up to GROUND.
package net.minecraft;

public class class_1937 implements class_1922 {
    public static final int GROUND = 64;

    /** The first free height above the top block of the column. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        return GROUND;
    }

    public int method_31607() {
        return -64;
    }

    /** The first point of the segment on the ground's top face, or a miss at its end. */
    public class_3965 method_17742(class_3959 ctx) {
        class_243 a = ctx.start, b = ctx.end;
        if (a.field_1351 >= GROUND && b.field_1351 < GROUND) {
            double t = (a.field_1351 - GROUND) / (a.field_1351 - b.field_1351);
            return new class_3965(class_239.class_240.field_1332, a.method_35590(b, t));
        }
        return new class_3965(class_239.class_240.field_1333, b);
    }
}

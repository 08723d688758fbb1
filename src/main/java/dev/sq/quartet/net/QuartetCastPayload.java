/*
 * Carries one cast request: an aimed flag, a target point, power, damage, speed and a screens
 * string. CODEC pairs the private write method with the private buffer constructor, so both sides
 * must keep the same field order and types.
 */
package dev.sq.quartet.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record QuartetCastPayload(boolean aimed, double tx, double ty, double tz,
                                 float power, float damage, float speed,
                                 String screens) implements class_8710 {
    /**
     * The id is star_quartet:cast; both ends must register the payload under this same id.
     */
    public static final class_8710.class_9154<QuartetCastPayload> TYPE =
            new class_8710.class_9154<QuartetCastPayload>(class_2960.method_60655("star_quartet", "cast"));

    /**
     * Encoder and decoder are method references, so changing one without the other misreads every
     * field after the change.
     */
    public static final class_9139<class_9129, QuartetCastPayload> CODEC = class_8710.method_56484(QuartetCastPayload::write, QuartetCastPayload::new);

    private QuartetCastPayload(class_9129 buf) {
        // Reads in exactly the order write emits: boolean, three doubles, three floats, then the
        // string with a 256 limit.
        this(buf.readBoolean(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.method_10800(256));
    }

    private void write(class_9129 buf) {
        buf.method_52964(this.aimed);
        buf.method_52940(this.tx);
        buf.method_52940(this.ty);
        buf.method_52940(this.tz);
        buf.method_52941(this.power);
        buf.method_52941(this.damage);
        buf.method_52941(this.speed);
        // Uses the same 256 limit as the reader.
        buf.method_10788(this.screens, 256);
    }

    /**
     * Every instance returns the shared TYPE.
     */
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}

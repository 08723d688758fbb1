/*
 * Bridges cast payloads: handleCast unpacks a received payload into QuartetCast.fire for its
 * player, and toServer hands a payload to whatever sender Env.toServer holds.
 */
package dev.sq.quartet.net;

import dev.sq.quartet.Env;
import dev.sq.quartet.QuartetCast;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class QuartetNetwork {
    private QuartetNetwork() {}

    public static void handleCast(QuartetCastPayload payload, class_3222 player) {
        // A null player drops the payload, so fire never runs without a caster.
        if (player == null) return;
        QuartetCast.fire(player, payload.aimed(),
                payload.tx(), payload.ty(), payload.tz(),
                payload.power(), payload.damage(), payload.speed(),
                payload.screens());
    }

    public static void toServer(class_8710 payload) {
        // Env.toServer is read on each call.
        Env.toServer.accept(payload);
    }
}

/*
 * Sets up the common side: points Env.modLoaded at the loader's mod lookup, registers the
 * client-to-server cast payload, and attaches a receiver that passes each decoded payload and its
 * sending player to QuartetNetwork.handleCast.
 */
package dev.sq.quartet.fabric;

import dev.sq.quartet.Env;
import dev.sq.quartet.StarQuartet;
import dev.sq.quartet.net.QuartetCastPayload;
import dev.sq.quartet.net.QuartetNetwork;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;

/** Fabric entrypoint: registers the cast packet and its server-side handler. */
public final class StarQuartetFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        Env.modLoaded = id -> FabricLoader.getInstance().isModLoaded(id);
        // The payload type is registered for this direction before the receiver below refers to
        // it.
        PayloadTypeRegistry.playC2S().register(QuartetCastPayload.TYPE, QuartetCastPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(QuartetCastPayload.TYPE, (payload, context) ->
            QuartetNetwork.handleCast(payload, context.player()));
        StarQuartet.LOGGER.info("[Star Quartet] Four strikes, one button. (Fabric)");
    }
}

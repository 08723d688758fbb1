// Stand-in of Fabric API's ClientPlayNetworking: a payload goes through its codec to the integrated
// server, which hands it to its receiver at its next tick.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {}

    public static void send(class_8710 payload) {
        sq.launcher.Game.toServer(PayloadTypeRegistry.wire(payload));
    }
}

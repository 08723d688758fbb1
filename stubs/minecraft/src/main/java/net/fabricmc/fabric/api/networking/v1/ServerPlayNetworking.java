// Stand-in of Fabric API's ServerPlayNetworking: receivers of client-to-server payloads.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {}

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        // A second handler for a type replaces the first here even though false is returned;
        // Fabric keeps the first one.
        return RECEIVERS.put(type, handler) == null;
    }

    /** Hands a received payload to its receiver, for the given player. */
    @SuppressWarnings("unchecked")
    public static void receive(class_8710 payload, class_3222 player) {
        PlayPayloadHandler<class_8710> h = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479());
        if (h != null) h.receive(payload, () -> player);
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_3222 player();
    }
}

// Stand-in of Fabric API's PayloadTypeRegistry: the codec of each client-to-server payload type.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> C2S = new PayloadTypeRegistry<>();
    final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return C2S;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        // A second codec for the same id silently replaces the first here, where Fabric's registry
        // throws.
        codecs.put(id, codec);
    }

    /** The payload after its trip through its codec: encoded, then decoded. */
    @SuppressWarnings("unchecked")
    public static class_8710 wire(class_8710 payload) {
        class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) C2S.codecs.get(payload.method_56479());
        if (codec == null) throw new IllegalArgumentException("unregistered payload " + payload.method_56479());
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        return codec.decode(buf);
    }
}

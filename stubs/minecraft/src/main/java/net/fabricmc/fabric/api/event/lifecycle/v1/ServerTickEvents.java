// Stand-in of Fabric API's ServerTickEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3218;

public final class ServerTickEvents {
    /**
     * Listeners only, with no invoker, unlike Fabric API's event.
     */
    public static final Event<EndWorldTick> END_WORLD_TICK = new Event<>();

    private ServerTickEvents() {}

    public interface EndWorldTick {
        void onEndTick(class_3218 world);
    }
}

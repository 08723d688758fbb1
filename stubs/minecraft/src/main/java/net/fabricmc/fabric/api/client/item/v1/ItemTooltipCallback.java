// Stand-in of Fabric API's ItemTooltipCallback.
package net.fabricmc.fabric.api.client.item.v1;

import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

public interface ItemTooltipCallback {
    Event<ItemTooltipCallback> EVENT = new Event<>();

    /**
     * Fabric API types context and type; here they are Object.
     */
    void getTooltip(class_1799 stack, Object context, Object type, List<class_2561> lines);
}

// Stand-in of Minecraft 1.21's InGameHud (class_329): its vanilla parts are not drawn; the mods'
// HudRenderCallbacks are.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
    public void method_1753(class_332 context, class_9779 counter) {
        for (HudRenderCallback cb : HudRenderCallback.EVENT.handlers()) cb.onHudRender(context, counter);
    }
}

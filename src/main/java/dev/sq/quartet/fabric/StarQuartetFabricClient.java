/*
 * Client startup fills the Env hooks with lambdas over the class_310.method_1551() instance, so
 * shared code can send packets, show messages, read and set field_1842, and check or close
 * screens. It then registers the quartet key and the per-tick, HUD and tooltip handlers.
 */
package dev.sq.quartet.fabric;

import dev.sq.quartet.Env;
import dev.sq.quartet.client.AutoTest;
import dev.sq.quartet.client.QuadHud;
import dev.sq.quartet.client.QuartetClient;
import dev.sq.quartet.client.QuartetTooltip;
import dev.sq.quartet.client.WsSetup;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_5522;

/** Client bootstrap: Env hooks, keybind, tick handlers, HUD and tooltip. */
public final class StarQuartetFabricClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        Env.toServer = ClientPlayNetworking::send;
        Env.messages = (player, text, overlay) -> player.method_7353(text, overlay);
        Env.hideGui = () -> class_310.method_1551().field_1690.field_1842;
        Env.setHideGui = v -> class_310.method_1551().field_1690.field_1842 = v;
        Env.screenOpen = () -> class_310.method_1551().field_1755 != null;
        // Does nothing unless the open screen is a class_5522; passing null to method_1507 leaves
        // no screen open.
        Env.closeSocialScreen = () -> {
            var mc = class_310.method_1551();
            // Allowlist: close only the known social screen, never random mods'.
            if (mc.field_1755 instanceof class_5522) {
                mc.method_1507(null);
            }
        };
        KeyBindingHelper.registerKeyBinding(QuartetClient.KEY_QUARTET);
        // StarQuartetMenu's tick runs this hook when it is set, so on this client a row click
        // opens setup instead of calling QuadState.start directly.
        Env.openSetup = () -> WsSetup.open(false);
        // Reads the static field WsSetup.open, not the method called one line above.
        Env.setupActive = () -> WsSetup.open;

        // The three tick listeners share one event and run in registration order each tick.
        ClientTickEvents.END_CLIENT_TICK.register(QuartetClient::onEndTick);
        ClientTickEvents.END_CLIENT_TICK.register(WsSetup::tick);
        ClientTickEvents.END_CLIENT_TICK.register(AutoTest::tick);
        HudRenderCallback.EVENT.register(QuadHud::render);
        ItemTooltipCallback.EVENT.register(
            (stack, ctx, flag, lines) -> QuartetTooltip.append(stack, lines));
    }
}

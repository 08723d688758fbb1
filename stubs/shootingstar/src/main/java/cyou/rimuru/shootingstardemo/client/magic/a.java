// Stand-in of the Shooting Star demo's client entrypoint: the H key, the client tick of the menu, FX,
// titles and director, the tuning file, and the HUD layers.
package cyou.rimuru.shootingstardemo.client.magic;

import cyou.rimuru.shootingstardemo.client.cinematic.d;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

public final class a implements ClientModInitializer {
    private static final class_304 MENU = new class_304("key.shootingstardemo.menu", class_3675.class_307.field_1668, 72, "key.categories.shootingstardemo");

    @Override
    public void onInitializeClient() {
        g.load(class_310.method_1551().field_1697.toPath().resolve("config/shootingstardemo-tuning.properties"),
                cyou.rimuru.shootingstardemo.registry.f.a);
        ClientTickEvents.END_CLIENT_TICK.register(mc -> {
            while (MENU.method_1436()) h.a(mc);
            h.tick(mc);
            cyou.rimuru.shootingstardemo.client.fx.e.tick();
            cyou.rimuru.shootingstardemo.client.fx.a.tick();
            d.tick();
        });
        HudRenderCallback.EVENT.register((g, t) -> e.a(g, t.method_60637(true)));
        HudRenderCallback.EVENT.register((g, t) -> cyou.rimuru.shootingstardemo.client.fx.e.a(g, t.method_60637(true)));
        HudRenderCallback.EVENT.register((g, t) -> cyou.rimuru.shootingstardemo.client.fx.e.b(g, t.method_60637(true)));
        HudRenderCallback.EVENT.register((g, t) -> cyou.rimuru.shootingstardemo.client.fx.a.a(g, t.method_60637(true)));
        HudRenderCallback.EVENT.register((g, t) -> d.a(g, t.method_60637(true)));
        HudRenderCallback.EVENT.register((g, t) -> h.a(g, t.method_60637(true)));
    }
}

// Stand-in of the Shooting Star demo's main entrypoint: its items and tiers, and the spell manager
// ticking with the server world.
package cyou.rimuru.shootingstardemo;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

public final class a implements ModInitializer {
    @Override
    public void onInitialize() {
        System.out.println("[Shooting Star] tier " + cyou.rimuru.shootingstardemo.registry.f.a.a + " ready");
        ServerTickEvents.END_WORLD_TICK.register(world -> cyou.rimuru.shootingstardemo.spell.c.tick());
    }
}

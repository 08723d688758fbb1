// Stand-in of SS-05 Halley's client effect.
package dev.ss05.halley.compat.client;

import cyou.rimuru.shootingstardemo.client.cinematic.i;
import cyou.rimuru.shootingstardemo.client.fx.d;
import cyou.rimuru.shootingstardemo.client.fx.o;
import cyou.rimuru.shootingstardemo.client.fx.q;

import java.util.List;

import net.minecraft.class_332;

public class HalleyFx extends o {
    public HalleyFx(cyou.rimuru.shootingstardemo.magic.d skill, i subject, int life, float speed) {
        super(skill, subject, life, speed);
    }

    @Override
    public List<String> programs() {
        return List.of("halley_tail");
    }

    @Override
    public void a(class_332 g, d hud) {
        q.bracketed(g, hud.font(), "SS-05  HALLEY", 8, 40, 0x9BE8FF, 1f);
    }
}

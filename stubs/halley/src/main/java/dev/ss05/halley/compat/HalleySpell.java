// Stand-in of SS-05 Halley's spell, run by the demo's spell manager.
package dev.ss05.halley.compat;

import cyou.rimuru.shootingstardemo.magic.f;
import cyou.rimuru.shootingstardemo.spell.a;

import dev.ss05.halley.HalleyParams;
import dev.ss05.halley.compat.client.HalleyFx;

import net.minecraft.class_243;
import net.minecraft.class_3222;

public class HalleySpell extends a {
    public HalleySpell(class_3222 caster, class_243 pos, long seed, HalleyParams params) {
        super(caster, pos, seed, new f(params.size(), Float.POSITIVE_INFINITY, 1f), StarBridge.SKILL, params.life(), HalleyFx::new);
    }
}

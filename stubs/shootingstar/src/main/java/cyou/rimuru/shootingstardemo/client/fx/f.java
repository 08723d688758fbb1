// Stand-in of the Shooting Star demo's Gungnir effect.
package cyou.rimuru.shootingstardemo.client.fx;

import cyou.rimuru.shootingstardemo.client.cinematic.i;

import java.util.List;

import net.minecraft.class_332;

public class f extends o {
    public f(cyou.rimuru.shootingstardemo.magic.d skill, i subject, int life, float speed) {
        super(skill, subject, life, speed);
    }

    @Override
    public List<String> programs() {
        return List.of("gungnir_space", "gungnir_mech", "gungnir_world");
    }

    @Override
    public void a(class_332 g, d hud) {
        q.bracketed(g, hud.font(), "SS-03  GUNGNIR", 8, 40, 0xFF5A1F, 1f);
        q.bracketed(g, hud.font(), "SPEAR INBOUND", 8, 52, 0xFF5A1F, 0.8f);
        q.centered(g, hud.font(), clock(), hud.width() / 2, 64, 0xFFFFFF, 1f);
    }
}

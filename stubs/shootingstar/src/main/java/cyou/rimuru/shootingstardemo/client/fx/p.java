// Stand-in of the Shooting Star demo's The Shooting Star effect.
package cyou.rimuru.shootingstardemo.client.fx;

import cyou.rimuru.shootingstardemo.client.cinematic.i;

import java.util.List;

import net.minecraft.class_332;

public class p extends o {
    public p(cyou.rimuru.shootingstardemo.magic.d skill, i subject, int life, float speed) {
        super(skill, subject, life, speed);
    }

    @Override
    public List<String> programs() {
        return List.of("star_space", "star_gun", "star_world");
    }

    @Override
    public void a(class_332 g, d hud) {
        q.bracketed(g, hud.font(), "SS-01  THE SHOOTING STAR", 8, 40, 0xFF3348, 1f);
        q.centered(g, hud.font(), clock(), hud.width() / 2, 52, 0xFFFFFF, 1f);
    }
}

// Stand-in of the Shooting Star demo's Seven Stars effect.
package cyou.rimuru.shootingstardemo.client.fx;

import cyou.rimuru.shootingstardemo.client.cinematic.i;

import java.util.List;

import net.minecraft.class_332;

public class l extends o {
    public l(cyou.rimuru.shootingstardemo.magic.d skill, i subject, int life, float speed) {
        super(skill, subject, life, speed);
    }

    @Override
    public List<String> programs() {
        return List.of("stars_space", "stars_world");
    }

    @Override
    public void a(class_332 g, d hud) {
        q.bracketed(g, hud.font(), "SS-04  SEVEN STARS INBOUND", 8, 40, 0xB8A0BF, 1f);
        q.bracketed(g, hud.font(), "LANDED " + Math.min(7, p() / 40) + "/7", 8, 52, 0xB8A0BF, 0.8f);
        q.centered(g, hud.font(), clock(), hud.width() / 2, 64, 0xFFFFFF, 1f);
    }
}

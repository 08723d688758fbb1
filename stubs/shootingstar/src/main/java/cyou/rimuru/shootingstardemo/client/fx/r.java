// Stand-in of the Shooting Star demo's Tesseract effect.
package cyou.rimuru.shootingstardemo.client.fx;

import cyou.rimuru.shootingstardemo.client.cinematic.i;

import java.util.List;

import net.minecraft.class_332;

public class r extends o {
    public r(cyou.rimuru.shootingstardemo.magic.d skill, i subject, int life, float speed) {
        super(skill, subject, life, speed);
    }

    @Override
    public List<String> programs() {
        return List.of("tess_space", "tess_world", "tess_sky");
    }

    @Override
    public void a(class_332 g, d hud) {
        q.bracketed(g, hud.font(), "SS-05  TESSERACT", 8, 40, 0x7FF3BF, 1f);
    }
}

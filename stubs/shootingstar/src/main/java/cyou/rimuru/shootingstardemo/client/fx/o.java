// Stand-in of the Shooting Star demo's client effect: a skill's strike as the client shows it, aged
// each tick until its life is over.
package cyou.rimuru.shootingstardemo.client.fx;

import cyou.rimuru.shootingstardemo.client.cinematic.i;

import java.util.List;

import net.minecraft.class_332;

public abstract class o {
    private final cyou.rimuru.shootingstardemo.magic.d skill;
    private final i subject;
    private final int life;
    private final float speed;
    int age;

    protected o(cyou.rimuru.shootingstardemo.magic.d skill, i subject, int life, float speed) {
        this.skill = skill;
        this.subject = subject;
        this.life = life;
        this.speed = speed;
    }

    public cyou.rimuru.shootingstardemo.magic.d n() {
        return skill;
    }

    public i e() {
        return subject;
    }

    public int p() {
        return age;
    }

    public float j() {
        return speed;
    }

    public boolean k() {
        return age >= life;
    }

    /** The post-FX programs the effect draws with. */
    public abstract List<String> programs();

    /** The effect's HUD lines. */
    public abstract void a(class_332 g, d hud);

    /** The countdown line. */
    protected String clock() {
        return "T+" + age / 20 + "s";
    }
}

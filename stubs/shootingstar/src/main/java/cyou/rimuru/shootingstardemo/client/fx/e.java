// Stand-in of the Shooting Star demo's FX store: the live effects, the camera snapshot the world
// render publishes, and the two HUD passes (the film bars and each effect's lines).
package cyou.rimuru.shootingstardemo.client.fx;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;

import org.joml.Matrix4f;

public final class e {
    /** The live effects. */
    public static final List<o> d = new ArrayList<>();
    private static final Matrix4f f = new Matrix4f();
    private static final Matrix4f g = new Matrix4f();
    private static final Matrix4f h = new Matrix4f();
    private static class_243 i = new class_243(0, 0, 0);

    private e() {}

    public static void add(o fx) {
        d.add(fx);
        a.b(fx.n());
        cyou.rimuru.shootingstardemo.client.cinematic.d.film(fx);
    }

    public static boolean c() {
        return !d.isEmpty();
    }

    public static void tick() {
        for (o fx : d) fx.age++;
        d.removeIf(o::k);
    }

    /** The world render's camera: view, projection and position. */
    public static void publish(Matrix4f view, Matrix4f projection, class_243 camera) {
        f.set(view);
        g.set(projection);
        h.set(projection).mul(view);
        i = camera;
    }

    /** Film bars, as deep as the director's movie weight for each effect. */
    public static void a(class_332 gr, float partial) {
        for (o fx : d) {
            int bar = (int) (cyou.rimuru.shootingstardemo.client.cinematic.d.a(fx.e()) * gr.method_51443() / 10);
            if (bar <= 0) continue;
            gr.method_25294(0, 0, gr.method_51421(), bar, 0xFF000000);
            gr.method_25294(0, gr.method_51443() - bar, gr.method_51421(), gr.method_51443(), 0xFF000000);
        }
    }

    public static void b(class_332 gr, float partial) {
        d hud = new d(class_310.method_1551().field_1772, gr.method_51421(), gr.method_51443());
        for (o fx : new ArrayList<>(d)) fx.a(gr, hud);
    }
}

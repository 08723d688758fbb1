// Stand-in of the Shooting Star demo's Gungnir cutscene.
package cyou.rimuru.shootingstardemo.client.cinematic;

public final class e {
    private e() {}

    public static c a(i subject, cyou.rimuru.shootingstardemo.client.fx.f fx) {
        return new c(subject, 120);
    }
}

// Stand-in of the Shooting Star demo's Seven Stars cutscene.
package cyou.rimuru.shootingstardemo.client.cinematic;

public final class f {
    private f() {}

    public static c a(i subject, cyou.rimuru.shootingstardemo.client.fx.l fx) {
        return new c(subject, 300);
    }
}

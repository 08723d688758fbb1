// Stand-in of the Shooting Star demo's The Shooting Star cutscene.
package cyou.rimuru.shootingstardemo.client.cinematic;

public final class h {
    private h() {}

    public static c a(i subject, cyou.rimuru.shootingstardemo.client.fx.p fx) {
        return new c(subject, 100);
    }
}

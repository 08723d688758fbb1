// Stand-in of the Shooting Star demo's Tesseract cutscene.
package cyou.rimuru.shootingstardemo.client.cinematic;

public final class k {
    private k() {}

    public static c a(i subject, cyou.rimuru.shootingstardemo.client.fx.r fx) {
        return new c(subject, 140);
    }
}

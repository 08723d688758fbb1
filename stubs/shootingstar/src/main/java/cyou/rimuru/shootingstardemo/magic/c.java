// Stand-in of the Shooting Star demo's size range: a default and the bounds a size is held to.
package cyou.rimuru.shootingstardemo.magic;

public final class c {
    private final float min, max, def;

    public c(float min, float max, float def) {
        this.min = min;
        this.max = max;
        this.def = def;
    }

    public float c() {
        return def;
    }

    public float a(float size) {
        return Math.max(min, Math.min(max, size));
    }
}

// Stand-in of the Shooting Star demo's spell parameters: size, damage (on the demo's damage scale,
// or infinite) and speed.
package cyou.rimuru.shootingstardemo.magic;

public final class f {
    /** The damage scale. */
    public static final float[] b = {2f, 5f, 10f, 20f, 50f, 100f};
    /** The placeholder size range. */
    public static final c d = new c(1f, 1f, 1f);
    public final float size, damage, speed;

    public f(float size, float damage, float speed) {
        this.size = size;
        this.damage = damage;
        this.speed = speed;
    }

    /** The index of the largest scale step not above the damage. */
    public static int a(float damage) {
        int i = 0;
        while (i + 1 < b.length && b[i + 1] <= damage) i++;
        return i;
    }

    @Override
    public String toString() {
        return "size=" + size + " damage=" + damage + " speed=" + speed;
    }
}

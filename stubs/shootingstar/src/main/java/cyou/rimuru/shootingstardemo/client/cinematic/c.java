// Stand-in of the Shooting Star demo's cutscene: its age, end, clock and speed, a weight that eases in
// over the first 10 ticks and out over the last 10, and the movie's own time.
package cyou.rimuru.shootingstardemo.client.cinematic;

public class c {
    final i subject;
    int m;
    int j;
    float o;
    float n = 1f;

    public c(i subject, int end) {
        this.subject = subject;
        this.j = end;
    }

    public float c(float partial) {
        float t = m + partial;
        return Math.max(0f, Math.min(1f, Math.min(t / 10f, (j - t) / 10f)));
    }

    public float b(float partial) {
        return o + partial * n;
    }

    void tick() {
        m++;
        o += n;
    }
}

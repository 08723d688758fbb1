// Stand-in of SS-05 Halley's config: its tuning.
package dev.ss05.halley;

public final class HalleyConfig {
    private HalleyConfig() {}

    public static Tuning tuning() {
        return new Tuning(1.5f, 200);
    }

    public record Tuning(float size, int life) {
    }
}

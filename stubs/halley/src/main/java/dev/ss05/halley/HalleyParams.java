// Stand-in of SS-05 Halley's spell parameters.
package dev.ss05.halley;

public record HalleyParams(float size, int life, int groundY) {
    public static HalleyParams of(HalleyConfig.Tuning tuning, int groundY) {
        return new HalleyParams(tuning.size(), tuning.life(), groundY);
    }
}

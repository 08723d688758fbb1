// Stand-in of the Shooting Star demo's tuning manager: power, damage and speed per skill, read from
// its tuning file (keys <tier>.<skill>.power|damage|speed).
package cyou.rimuru.shootingstardemo.client.magic;

import cyou.rimuru.shootingstardemo.magic.d;
import cyou.rimuru.shootingstardemo.magic.e;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class g {
    private static Path a;
    private static final Map<d, float[]> b = new HashMap<>();

    private g() {}

    static void load(Path file, e tier) {
        a = file;
        Properties p = new Properties();
        if (Files.exists(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                p.load(in);
            } catch (Exception ex) {
                return;
            }
        }
        for (d skill : tier.skills) {
            String k = tier.a.method_12832() + "." + skill.a() + ".";
            b.put(skill, new float[] {Float.parseFloat(p.getProperty(k + "power", "1")),
                Float.parseFloat(p.getProperty(k + "damage", "Infinity")), Float.parseFloat(p.getProperty(k + "speed", "1"))});
        }
    }

    private static float[] of(d skill) {
        return b.getOrDefault(skill, new float[] {1f, Float.POSITIVE_INFINITY, 1f});
    }

    static float b(d skill) {
        return of(skill)[0];
    }

    static float d(d skill) {
        return of(skill)[1];
    }

    static float e(d skill) {
        return of(skill)[2];
    }
}

// Stand-in of the Shooting Star demo's four skills.
package cyou.rimuru.shootingstardemo.star;

import cyou.rimuru.shootingstardemo.magic.c;
import cyou.rimuru.shootingstardemo.magic.d;

public final class l implements d {
    public static final l a = new l("the_shooting_star", "The Shooting Star", 0xFF3348);
    public static final l b = new l("gungnir", "Gungnir", 0xFF5A1F);
    public static final l c = new l("seven_stars", "Seven Stars", 0xB8A0BF);
    public static final l d = new l("tesseract", "Tesseract", 0x7FF3BF);
    private static final c SIZE = new c(0.5f, 2.5f, 1f);
    private final String id, name;
    private final int colour;

    private l(String id, String name, int colour) {
        this.id = id;
        this.name = name;
        this.colour = colour;
    }

    public String a() {
        return id;
    }

    public String b() {
        return "STELLAR";
    }

    public String c() {
        return name;
    }

    public int d() {
        return colour;
    }

    public c j() {
        return SIZE;
    }

    public int e() {
        return 100;
    }

    public int f() {
        return 1;
    }

    public int g() {
        return 1;
    }
}

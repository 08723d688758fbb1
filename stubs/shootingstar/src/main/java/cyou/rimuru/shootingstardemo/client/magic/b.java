// Stand-in of the Shooting Star demo's menu-only entries (rows after the skills).
package cyou.rimuru.shootingstardemo.client.magic;

import cyou.rimuru.shootingstardemo.magic.c;
import cyou.rimuru.shootingstardemo.magic.d;

public final class b implements d {
    public static final b a = new b();

    public String a() {
        return "settings";
    }

    public String b() {
        return "MENU";
    }

    public String c() {
        return "Settings";
    }

    public int d() {
        return 0x8A9099;
    }

    public c j() {
        return cyou.rimuru.shootingstardemo.magic.f.d;
    }

    public int e() {
        return 0;
    }

    public int f() {
        return 0;
    }

    public int g() {
        return 0;
    }
}

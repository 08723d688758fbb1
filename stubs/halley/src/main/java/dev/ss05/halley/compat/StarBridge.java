// Stand-in of SS-05 Halley's bridge to the Shooting Star demo: its skill.
package dev.ss05.halley.compat;

import cyou.rimuru.shootingstardemo.magic.c;
import cyou.rimuru.shootingstardemo.magic.d;

public final class StarBridge {
    public static final d SKILL = new d() {
        public String a() {
            return "halley";
        }

        public String b() {
            return "SS-05";
        }

        public String c() {
            return "Halley";
        }

        public int d() {
            return 0x9BE8FF;
        }

        public c j() {
            return cyou.rimuru.shootingstardemo.magic.f.d;
        }

        public int e() {
            return 200;
        }

        public int f() {
            return 1;
        }

        public int g() {
            return 1;
        }
    };

    private StarBridge() {}
}

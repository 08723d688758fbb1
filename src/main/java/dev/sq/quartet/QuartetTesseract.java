package dev.sq.quartet;

import cyou.rimuru.shootingstardemo.magic.d;
import cyou.rimuru.shootingstardemo.magic.f;
import cyou.rimuru.shootingstardemo.spell.a;
import cyou.rimuru.shootingstardemo.spell.c;
import cyou.rimuru.shootingstardemo.star.l;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import net.minecraft.class_243;
import net.minecraft.class_3222;

/**
 * Reaches the Tesseract spell by reflection: its constructor and the skill singleton {@code l.d}
 * are looked up once; a failed lookup disables it for good.
 */
public final class QuartetTesseract {
    private static final String SPELL_CLASS = "cyou.rimuru.shootingstardemo.star.m";
    private static final String SKILL_FIELD = "d";

    private static boolean checked;
    private static boolean failed;
    private static d skill;
    private static Constructor<?> spellCtor;

    private QuartetTesseract() {
    }

    private static void ensure() {
        if (checked) {
            return;
        }
        checked = true;
        try {
            spellCtor = Class.forName(SPELL_CLASS)
                    .getConstructor(class_3222.class, class_243.class, long.class, f.class);
            spellCtor.setAccessible(true);
            Field fld = l.class.getDeclaredField(SKILL_FIELD);
            fld.setAccessible(true);
            skill = (d) fld.get(null);
        } catch (Throwable t) {
            failed = true; // spell not present: Tesseract stays unavailable
        }
    }

    public static boolean available() {
        ensure();
        return !failed && skill != null;
    }

    public static d skill() {
        ensure();
        return failed ? null : skill;
    }

    /** Starts the Tesseract spell at {@code pos}; {@code false} = spell unavailable here. */
    public static boolean cast(class_3222 p, class_243 pos, long seed, f args) {
        ensure();
        if (failed || spellCtor == null) {
            return false;
        }
        try {
            c.a((a) spellCtor.newInstance(p, pos, seed, args));
            return true;
        } catch (Throwable t) {
            failed = true;
            StarQuartet.LOGGER.error("[Star Quartet] SS-05 Tesseract could not start", t);
            return false;
        }
    }
}

package dev.sq.quartet;

import cyou.rimuru.shootingstardemo.magic.d;
import cyou.rimuru.shootingstardemo.spell.a;
import cyou.rimuru.shootingstardemo.spell.c;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3532;

/**
 * Reaches the Halley spell by reflection: its skill, config tuning, params factory and spell
 * constructor are looked up once and cached; a failed lookup disables the bridge for good.
 */
public final class HalleyBridge {
    private static boolean ready;
    private static boolean failed;

    private static Object skill;          // StarBridge.SKILL
    private static Constructor<?> spellCtor; // HalleySpell(ServerPlayer, Vec3, long, HalleyParams)
    private static Method tuningMethod;   // HalleyConfig.tuning()
    private static Method paramsOf;       // HalleyParams.of(tuning, int)

    private HalleyBridge() {
    }

    private static boolean ensure() {
        if (failed) {
            return false;
        }
        if (ready) {
            return true;
        }
        try {
            Field f = Class.forName("dev.ss05.halley.compat.StarBridge").getDeclaredField("SKILL");
            f.setAccessible(true);
            skill = f.get(null);

            tuningMethod = Class.forName("dev.ss05.halley.HalleyConfig").getMethod("tuning");
            tuningMethod.setAccessible(true);
            Class<?> paramsCls = Class.forName("dev.ss05.halley.HalleyParams");
            paramsOf = paramsCls.getMethod("of", tuningMethod.getReturnType(), int.class);
            paramsOf.setAccessible(true);
            spellCtor = Class.forName("dev.ss05.halley.compat.HalleySpell")
                    .getConstructor(class_3222.class, class_243.class, long.class, paramsCls);
            spellCtor.setAccessible(true);
            ready = true;
            return true;
        } catch (Throwable t) {
            failed = true;
            StarQuartet.LOGGER.error("[Star Quartet] SS-05 Halley bridge unavailable", t);
            return false;
        }
    }

    /** The Halley skill; throws if the bridge is unavailable. */
    public static d skill() throws ReflectiveOperationException {
        if (!ensure()) {
            throw new IllegalStateException("Halley bridge unavailable");
        }
        return (d) skill;
    }

    /** Starts a Halley spell at {@code pos} via {@code c.a(a)}. */
    public static void cast(class_3222 p, class_243 pos, long seed) throws ReflectiveOperationException {
        if (!ensure()) {
            throw new IllegalStateException("Halley bridge unavailable");
        }
        Object tuning = tuningMethod.invoke(null);
        Object params = paramsOf.invoke(null, tuning, class_3532.method_15357(pos.field_1351));
        c.a((a) spellCtor.newInstance(p, pos, seed, params));
    }
}

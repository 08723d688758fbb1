// Stand-in: part of the launcher that plays Fabric Loader's part (a stand-in, not Fabric's code).
// The -javaagent premain that applies the mods' mixins with Sponge Mixin while the classes load.
package sq.launcher;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Agent {
    /** Packages whose classes pass through Mixin: the game's and the mods'. */
    private static final String[] MIXED = {"net.minecraft.", "com.mojang.", "cyou.rimuru.", "dev.ss05.", "dev.sq."};

    private Agent() {
    }

    public static void premain(String args, Instrumentation inst) {
        try {
            start(inst);
        } catch (Throwable failure) {
            // An exception out of premain aborts the JVM noisily: print it and stop plainly.
            stop("Mixin failed to start", failure);
        }
    }

    private static void start(Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);

        for (String config : FabricLoader.getInstance().mixinConfigs()) {
            Mixins.addConfiguration(config);
        }

        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = ((LauncherMixinService) MixinService.getService()).transformerFactory().createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String internalName, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (internalName == null || redefined != null) {
                    return null;
                }
                String name = internalName.replace('/', '.');
                if (!isMixed(name)) {
                    return null;
                }
                try {
                    return transformer.transformClassBytes(name, name, bytes);
                } catch (Throwable failure) {
                    // The JVM would swallow this and load the class unmixed: stop the start instead.
                    stop("Mixin failed on " + name, failure);
                    return null;
                }
            }
        });
    }

    private static void stop(String what, Throwable failure) {
        System.err.println(what + ", stopping:");
        failure.printStackTrace();
        System.err.flush();
        Runtime.getRuntime().halt(1);
    }

    private static boolean isMixed(String name) {
        for (String prefix : MIXED) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}

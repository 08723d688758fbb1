/*
 * Reads both mixin configs from the classpath, and for each client entry parses the mixin class
 * with ASM to find its target in the Mixin annotation. An interface mixin passes when the loaded
 * target implements it. For any other mixin the target's bytes go through the running game's mixin
 * transformer, and each injection handler must be called by name from some method of the result.
 * The final count of 24 fixes how many entries the two configs hold together.
 */
package dev.sq.quartet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/** Every mixin the mod's configs name is applied to its target in the started game. */
class MixinsAppliedTest {
    @Test
    void everyMixinOfTheModReachesItsTarget() throws Exception {
        Play.start();
        List<String> checked = new ArrayList<>();
        // Only each config's client array is read.
        for (String config : new String[] {"star_quartet.mixins.json", "star_quartet.fabric.mixins.json"}) {
            JsonObject json = new JsonParser().parse(new InputStreamReader(resource(config))).getAsJsonObject();
            String pkg = json.get("package").getAsString();
            for (JsonElement m : json.getAsJsonArray("client")) {
                ClassNode mixin = new ClassNode();
                // The config package plus the entry name gives the class name; dots become slashes
                // and ".class" is added to form the resource path.
                new ClassReader(resource((pkg + "." + m.getAsString()).replace('.', '/') + ".class")).accept(mixin, 0);
                Class<?> target = Class.forName(target(mixin));
                // getInterfaces returns only the interfaces the target declares itself.
                if ((mixin.access & org.objectweb.asm.Opcodes.ACC_INTERFACE) != 0) {
                    assertTrue(Arrays.stream(target.getInterfaces()).anyMatch(i -> i.getName().equals(mixin.name.replace('/', '.'))),
                            mixin.name + " on " + target);
                } else {
                    List<String> calls = calls(target.getName());
                    for (MethodNode handler : mixin.methods) {
                        // Methods without an annotation from the injection package, such as
                        // helpers, are not handlers and are skipped.
                        if (handler.visibleAnnotations == null || handler.visibleAnnotations.stream()
                                .noneMatch(a -> a.desc.contains("/injection/"))) continue;
                        // endsWith rather than equals, so a handler still matches if its merged
                        // copy's name gains a prefix.
                        assertTrue(calls.stream().anyMatch(n -> n.endsWith(handler.name)), handler.name + " of " + mixin.name + " in " + target);
                    }
                }
                checked.add(mixin.name);
            }
        }
        assertEquals(24, checked.size());
    }

    /** The methods the target's code calls once the mixins are applied to it. */
    private static List<String> calls(String target) throws Exception {
        // The active transformer is the one the started game uses, so the result matches what the
        // game runs.
        IMixinTransformer transformer = (IMixinTransformer) MixinEnvironment.getCurrentEnvironment().getActiveTransformer();
        byte[] bytes = transformer.transformClassBytes(target, target, resource(target.replace('.', '/') + ".class").readAllBytes());
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, 0);
        List<String> calls = new ArrayList<>();
        for (MethodNode m : node.methods) {
            for (AbstractInsnNode insn : m.instructions) if (insn instanceof MethodInsnNode call) calls.add(call.name);
        }
        return calls;
    }

    private static InputStream resource(String name) {
        return ClassLoader.getSystemResourceAsStream(name);
    }

    private static String target(ClassNode mixin) {
        // The Mixin annotation is not among the runtime-visible ones, so it is looked up in the
        // invisible set.
        AnnotationNode a = mixin.invisibleAnnotations.stream().filter(n -> n.desc.endsWith("/Mixin;")).findFirst().orElseThrow();
        // values alternates names and values; index 1 is the value of the first stored attribute,
        // read here as the target list.
        Object value = a.values.get(1);
        Object first = ((List<?>) value).get(0);
        // A class literal is stored as an ASM Type; a string target holds an internal name with
        // slashes.
        return first instanceof Type t ? t.getClassName() : ((String) first).replace('/', '.');
    }
}

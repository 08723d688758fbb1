// Stand-in of Minecraft 1.21's Text (class_2561): literal and translated texts, read through the
// lang files (assets/*/lang/en_us.json) found on the class path.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public interface class_2561 {
    String getString();

    static class_5250 method_43470(String literal) {
        return new class_5250(null, literal, new Object[0]);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(key, null, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(key, null, args);
    }

    /** The en_us strings of every mod on the class path. */
    static String translate(String key) {
        return Lang.MAP.getOrDefault(key, key);
    }

    final class Lang {
        static final Map<String, String> MAP = new HashMap<>();

        static {
            try {
                ClassLoader cl = class_2561.class.getClassLoader();
                // Only namespaces named by mod ids load, so Minecraft's own lang strings are
                // missing unless a mod has that id, and their keys come back unchanged.
                for (String ns : net.fabricmc.loader.api.FabricLoader.getInstance().modIds()) {
                    Enumeration<URL> urls = cl.getResources("assets/" + ns + "/lang/en_us.json");
                    while (urls.hasMoreElements()) {
                        try (var in = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                            JsonObject o = new JsonParser().parse(in).getAsJsonObject();
                            for (Map.Entry<String, JsonElement> e : o.entrySet()) MAP.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("lang files", e);
            }
        }

        private Lang() {}
    }
}

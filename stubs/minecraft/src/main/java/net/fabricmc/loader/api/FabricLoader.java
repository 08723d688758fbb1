// Stand-in of Fabric Loader's FabricLoader: the mods are the fabric.mod.json files on the class path.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FabricLoader {
    private static FabricLoader instance;
    private final Map<String, JsonObject> mods = new LinkedHashMap<>();

    private FabricLoader() {
        try {
            Enumeration<URL> urls = ClassLoader.getSystemResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                try (var in = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = new JsonParser().parse(in).getAsJsonObject();
                    mods.put(mod.get("id").getAsString(), mod);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("reading fabric.mod.json", e);
        }
    }

    public static synchronized FabricLoader getInstance() {
        if (instance == null) instance = new FabricLoader();
        return instance;
    }

    /**
     * Only ids from fabric.mod.json files count here, so built-in ids such as minecraft or java
     * give false, unlike Fabric Loader.
     */
    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Set<String> modIds() {
        return mods.keySet();
    }

    /** The mixin configs every mod names. */
    public List<String> mixinConfigs() {
        List<String> out = new ArrayList<>();
        for (JsonObject mod : mods.values()) {
            if (mod.has("mixins")) for (JsonElement e : mod.getAsJsonArray("mixins")) out.add(e.getAsString());
        }
        return out;
    }

    /** The class names of every mod's entrypoints of one kind ("main", "client"). */
    public List<String> entrypoints(String kind) {
        List<String> out = new ArrayList<>();
        for (JsonObject mod : mods.values()) {
            JsonObject eps = mod.getAsJsonObject("entrypoints");
            if (eps == null || !eps.has(kind)) continue;
            // Object entries with a value field, which Fabric Loader accepts, make getAsString
            // throw here.
            for (JsonElement e : eps.getAsJsonArray(kind)) out.add(e.getAsString());
        }
        return out;
    }
}

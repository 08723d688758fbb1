// Stand-in of Minecraft 1.21's Item (class_1792): an item known by its registry name.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1792 {
    public static final Map<String, class_1792> BY_NAME = new HashMap<>();
    public final class_2960 id;

    public class_1792(class_2960 id) {
        this.id = id;
        BY_NAME.put(id.method_12832(), this);
    }
}

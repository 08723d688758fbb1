// Stand-in of Minecraft 1.21's MutableText (class_5250).
package net.minecraft;

import java.util.IllegalFormatException;

public final class class_5250 implements class_2561 {
    private final String key, literal;
    private final Object[] args;
    public class_124 style;

    class_5250(String key, String literal, Object[] args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    /**
     * Replaces any earlier formatting, whereas Minecraft's merges it into the current style.
     */
    public class_5250 method_27692(class_124 formatting) {
        style = formatting;
        return this;
    }

    @Override
    public String getString() {
        if (key == null) return literal;
        Object[] a = new Object[args.length];
        for (int i = 0; i < a.length; i++) a[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
        try {
            return String.format(class_2561.translate(key), a);
        } catch (IllegalFormatException e) {
            return key;
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}

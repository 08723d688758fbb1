/*
 * Adds one translated, formatted line to a tooltip, but only when the stack matches registry entry
 * e.a; for other stacks the list is left untouched.
 */
package dev.sq.quartet.client;

import cyou.rimuru.shootingstardemo.registry.e;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

/** Tooltip line for the Stellar Remote. */
public final class QuartetTooltip {

    private QuartetTooltip() {}

    public static void append(class_1799 stack, List<class_2561> lines) {
        if (!stack.method_31574(e.a)) return;
        lines.add(class_2561.method_43471("tooltip.star_quartet.stellar_remote").method_27692(class_124.field_1075));
    }
}

/*
 * Calls method_3188 directly, but GameRendererMixin's HEAD hook still applies, so its body runs
 * only with inQuadPass set or the quad mode off.
 */
package dev.sq.quartet.mixin;

import net.minecraft.class_757;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Calls the world-render method directly. */
@Mixin(class_757.class)
public interface GameRendererInvoker {
    @Invoker("method_3188")
    void starQuartet$renderLevel(class_9779 deltaTracker);
}

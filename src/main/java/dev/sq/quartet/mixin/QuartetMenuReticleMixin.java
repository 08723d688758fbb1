/*
 * Rewrites the fifth argument (index 4) of every call to c.a inside the target's static method b,
 * passing it through ReticleHover.smooth before the call is made.
 */
package dev.sq.quartet.mixin;

import dev.sq.quartet.client.ReticleHover;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/** Smooths the hover value passed to the menu's reticle drawing. */
@Mixin(targets = "cyou/rimuru/shootingstardemo/client/magic/k")
abstract class QuartetMenuReticleMixin {

    @ModifyArg(
            method = "b(Lnet/minecraft/class_332;IIFF)V",
            at = @At(value = "INVOKE", target = "Lcyou/rimuru/shootingstardemo/client/magic/c;a(Lnet/minecraft/class_332;IIIFF)V"),
            index = 4
    )
    private static float starQuartet$reticleHover(float hover) {
        // Only this one float changes; the other arguments reach the call as they were.
        return ReticleHover.smooth(hover);
    }
}

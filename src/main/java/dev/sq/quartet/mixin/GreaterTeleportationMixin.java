/*
 * Replaces the result of the target's static method a with null at its head whenever
 * QuartetCast.liftSuppressed() is true. The original search then never runs, and its arguments are
 * ignored. When the lift is not suppressed, the method runs as normal and returns its own result.
 */
package dev.sq.quartet.mixin;

import cyou.rimuru.shootingstardemo.spell.b;

import dev.sq.quartet.QuartetCast;

import net.minecraft.class_243;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Makes the teleport's destination search find nothing while the quartet suppresses the lift. */
@Mixin(b.class)
public abstract class GreaterTeleportationMixin {

    /**
     * require = 0 lets loading continue if this signature is not found, leaving the search
     * unchanged.
     */
    @Inject(
            method = "a(Lnet/minecraft/class_3222;Lnet/minecraft/class_243;DDI)Lnet/minecraft/class_243;",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private static void starQuartet$noQuartetEvac(class_3222 player, class_243 direction, double length, double heightBoost,
                                                  int steps, CallbackInfoReturnable<class_243> cir) {
        if (QuartetCast.liftSuppressed()) {
            cir.setReturnValue(null);
        }
    }
}

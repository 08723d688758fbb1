/*
 * The hook runs at the return of the target's static method e, after its own hint is built.
 * StarQuartetMenu.sliderHint(id) is then asked, and a non-null answer replaces the result.
 */
package dev.sq.quartet.mixin;

import cyou.rimuru.shootingstardemo.client.magic.k;

import dev.sq.quartet.menu.StarQuartetMenu;

import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Lets {@link StarQuartetMenu} supply the hint for the quartet's own sliders. */
@Mixin(k.class)
abstract class QuartetMenuHintMixin {

    @Inject(method = "e(Ljava/lang/String;)Lnet/minecraft/class_2561;", at = @At("RETURN"), cancellable = true)
    private static void starQuartet$quartetHint(String id, CallbackInfoReturnable<class_2561> cir) {
        class_2561 hint = StarQuartetMenu.sliderHint(id);
        // A null answer keeps the original hint in place.
        if (hint != null) {
            cir.setReturnValue(hint);
        }
    }
}

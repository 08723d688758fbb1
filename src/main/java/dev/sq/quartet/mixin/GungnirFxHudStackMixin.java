/*
 * Three ModifyArg handlers rewrite the fifth argument (index 4) of three draw calls inside the
 * target's method a: the first and second bracketed calls and the first centered call. Each adds
 * StrikeHudStack.offset(this), passing the HUD instance itself, so the offset can differ per
 * instance.
 */
package dev.sq.quartet.mixin;

import cyou.rimuru.shootingstardemo.client.fx.f;

import dev.sq.quartet.client.StrikeHudStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Shifts the Gungnir HUD's three lines down by the strike HUD stack offset.
 * All three move by the same offset, so their gaps stay as they are.
 */
@Mixin(f.class)
abstract class GungnirFxHudStackMixin {

    /**
     * ordinal = 0 selects the first bracketed call in the method; another bracketed call inserted
     * before it would change which line is shifted.
     */
    @ModifyArg(
            method = "a(Lnet/minecraft/class_332;Lcyou/rimuru/shootingstardemo/client/fx/d;)V",
            at = @At(value = "INVOKE", target = "Lcyou/rimuru/shootingstardemo/client/fx/q;bracketed(Lnet/minecraft/class_332;Lnet/minecraft/class_327;Ljava/lang/String;IIIF)V", ordinal = 0),
            index = 4
    )
    private int starQuartet$braceY(int y) {
        // For example, a y of 40 with an offset of 12 is drawn at 52.
        return y + StrikeHudStack.offset(this);
    }

    @ModifyArg(
            method = "a(Lnet/minecraft/class_332;Lcyou/rimuru/shootingstardemo/client/fx/d;)V",
            at = @At(value = "INVOKE", target = "Lcyou/rimuru/shootingstardemo/client/fx/q;bracketed(Lnet/minecraft/class_332;Lnet/minecraft/class_327;Ljava/lang/String;IIIF)V", ordinal = 1),
            index = 4
    )
    private int starQuartet$titleY(int y) {
        return y + StrikeHudStack.offset(this);
    }

    @ModifyArg(
            method = "a(Lnet/minecraft/class_332;Lcyou/rimuru/shootingstardemo/client/fx/d;)V",
            at = @At(value = "INVOKE", target = "Lcyou/rimuru/shootingstardemo/client/fx/q;centered(Lnet/minecraft/class_332;Lnet/minecraft/class_327;Ljava/lang/String;IIIF)V", ordinal = 0),
            index = 4
    )
    private int starQuartet$clockY(int y) {
        return y + StrikeHudStack.offset(this);
    }
}

package dev.sq.quartet.mixin;

import cyou.rimuru.shootingstardemo.client.fx.p;

import dev.sq.quartet.client.StrikeHudStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Shifts the star HUD's title and clock down by the strike HUD stack
 * offset. Both move by the same offset, so their gap stays as it is.
 */
@Mixin(p.class)
abstract class StarFxHudStackMixin {

    /**
     * Index 4 is the second int, the y. Ordinal 0 is the only bracketed call moved here.
     */
    @ModifyArg(
            method = "a(Lnet/minecraft/class_332;Lcyou/rimuru/shootingstardemo/client/fx/d;)V",
            at = @At(value = "INVOKE", target = "Lcyou/rimuru/shootingstardemo/client/fx/q;bracketed(Lnet/minecraft/class_332;Lnet/minecraft/class_327;Ljava/lang/String;IIIF)V", ordinal = 0),
            index = 4
    )
    private int starQuartet$titleY(int y) {
        // Passing this lets the offset differ per HUD instance. For example, y 40 with offset 12
        // draws at 52.
        return y + StrikeHudStack.offset(this);
    }

    /**
     * Ordinals count centered calls separately from bracketed ones.
     */
    @ModifyArg(
            method = "a(Lnet/minecraft/class_332;Lcyou/rimuru/shootingstardemo/client/fx/d;)V",
            at = @At(value = "INVOKE", target = "Lcyou/rimuru/shootingstardemo/client/fx/q;centered(Lnet/minecraft/class_332;Lnet/minecraft/class_327;Ljava/lang/String;IIIF)V", ordinal = 0),
            index = 4
    )
    private int starQuartet$clockY(int y) {
        return y + StrikeHudStack.offset(this);
    }
}

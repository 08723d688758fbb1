/*
 * Cancels the target's static method a at its head whenever DemoHudGate.block() is true, so none
 * of its body runs for that call; otherwise it runs as normal.
 */
package dev.sq.quartet.mixin;

import cyou.rimuru.shootingstardemo.client.magic.e;

import dev.sq.quartet.client.DemoHudGate;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Silences the demo's skill HUD while the demo HUD gate blocks. */
@Mixin(e.class)
public abstract class SkillHudMixin {

    /**
     * require = 0 lets loading go on if this signature is not found, leaving the HUD ungated.
     */
    @Inject(
            method = "a(Lnet/minecraft/class_332;F)V",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private static void starQuartet$silence(class_332 guiGraphics, float tickDelta, CallbackInfo ci) {
        if (DemoHudGate.block()) {
            ci.cancel();
        }
    }
}

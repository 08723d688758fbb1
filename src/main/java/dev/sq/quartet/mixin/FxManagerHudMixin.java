/*
 * Two separate HEAD hooks, one on static method a and one on static method b, each ask
 * DemoHudGate.block() on their own call and cancel only that call. The gate is therefore checked
 * afresh each time either pass runs.
 */
package dev.sq.quartet.mixin;

import cyou.rimuru.shootingstardemo.client.fx.e;

import dev.sq.quartet.client.DemoHudGate;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Silences both HUD passes of the demo's FX manager while the demo HUD gate blocks. */
@Mixin(e.class)
public abstract class FxManagerHudMixin {

    /**
     * require = 0: if this signature is not found, loading goes on without this hook.
     */
    @Inject(
            method = "a(Lnet/minecraft/class_332;F)V",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private static void starQuartet$silenceFilmHud(class_332 guiGraphics, float tickDelta, CallbackInfo ci) {
        if (DemoHudGate.block()) {
            ci.cancel();
        }
    }

    /**
     * The same check for the second pass, with its own require = 0, so it matches or fails
     * separately from the first.
     */
    @Inject(
            method = "b(Lnet/minecraft/class_332;F)V",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private static void starQuartet$silenceHud(class_332 guiGraphics, float tickDelta, CallbackInfo ci) {
        if (DemoHudGate.block()) {
            ci.cancel();
        }
    }
}

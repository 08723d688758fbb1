/*
 * Cancels the target's static method a at its head while DemoHudGate.block() is true, so its whole
 * body is skipped for that call; otherwise it runs untouched.
 */
package dev.sq.quartet.mixin;

import cyou.rimuru.shootingstardemo.client.fx.a;

import dev.sq.quartet.client.DemoHudGate;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Silences the demo's cast titles while the demo HUD gate blocks. */
@Mixin(a.class)
public abstract class CastTitlesMixin {

    /**
     * With require = 0, a failed match does not stop loading, and the hook is simply absent.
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

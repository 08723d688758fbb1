/*
 * Injects at the head of a static drawing method of c and, while DemoHudGate reports a white hold
 * and WsSetup is not drawing its own wipe, replaces that method's output with one full-screen
 * fill.
 */
package dev.sq.quartet.mixin;

import cyou.rimuru.shootingstardemo.client.magic.c;

import dev.sq.quartet.client.DemoHudGate;
import dev.sq.quartet.client.WsSetup;

import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(c.class)
public abstract class WhiteWipeMixin {
    /**
     * With require = 0, a missing target signature leaves the injection inert instead of stopping
     * startup.
     */
    @Inject(method = "a(Lnet/minecraft/class_332;IIFF)V",
            at = @At("HEAD"), cancellable = true, require = 0)
    private static void starQuartet$holdWhite(class_332 g, int sw, int sh,
                                              float t, float p, CallbackInfo ci) {
        // Both conditions must hold, so drawingOwnWipe() being true lets the original body run
        // even during a hold.
        if (DemoHudGate.holdWhite() && !WsSetup.drawingOwnWipe()) {
            // Fills from 0,0 to sw,sh with color -1 (every bit set), then cancel skips the
            // original drawing.
            g.method_25294(0, 0, sw, sh, -1);
            ci.cancel();
        }
    }
}

/*
 * Hooks the heads of two static methods of h: WsSetup may take over the method that takes the
 * client, and it suppresses the drawing method. Both hooks use require = 0, so a missing target
 * leaves the original behaviour untouched.
 */
package dev.sq.quartet.mixin;

import cyou.rimuru.shootingstardemo.client.magic.h;

import dev.sq.quartet.client.WsSetup;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(h.class)
public abstract class WsOpenMixin {
    @Inject(method = "a(Lnet/minecraft/class_310;)V", at = @At("HEAD"),
            cancellable = true, require = 0)
    private static void starQuartet$routeOpen(class_310 client, CallbackInfo ci) {
        // interceptOpen() is asked on every call; a true result means the original opening code
        // never runs.
        if (WsSetup.interceptOpen()) ci.cancel();
    }

    @Inject(method = "a(Lnet/minecraft/class_332;F)V", at = @At("HEAD"),
            cancellable = true, require = 0)
    private static void starQuartet$silenceMenu(class_332 g, float partial, CallbackInfo ci) {
        // Checked each frame: while opaque() is true the menu draws nothing at all.
        if (WsSetup.opaque()) ci.cancel();
    }
}

/*
 * Injects at the head of three class_310 input methods so setup and quartet code can swallow
 * clicks first. For attack and use, WsSetup is asked before QuartetClient.
 */
package dev.sq.quartet.fabric.mixin;

import dev.sq.quartet.client.QuadState;
import dev.sq.quartet.client.QuartetClient;
import dev.sq.quartet.client.WsSetup;

import net.minecraft.class_1268;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Client input: attack/use are cancelled while the setup screen or the
 * quartet claims them; holding attack does nothing while the quartet is
 * active.
 */
@Mixin(class_310.class)
public abstract class QuartetInputMixin {

    @Inject(method = "method_1536", at = @At("HEAD"), cancellable = true)
    private void star_quartet$attack(CallbackInfoReturnable<Boolean> cir) {
        // Returning false cancels the original method, and the early return keeps onAttack from
        // seeing a click that setup already consumed.
        if (WsSetup.click(0)) { cir.setReturnValue(false); return; }
        if (QuartetClient.onAttack()) cir.setReturnValue(false);
    }

    @Inject(method = "method_1583", at = @At("HEAD"), cancellable = true)
    private void star_quartet$use(CallbackInfo ci) {
        if (WsSetup.click(1)) { ci.cancel(); return; }
        if (QuartetClient.onUse()) {
            // The cast goes through Object because the mixin class is not a class_310 at compile
            // time.
            class_310 mc = (class_310) (Object) this;
            // The original method is cancelled below, so method_6104 runs here, and only when
            // field_1724 is non-null.
            if (mc.field_1724 != null) mc.field_1724.method_6104(class_1268.field_5808);
            ci.cancel();
        }
    }

    @Inject(method = "method_1590", at = @At("HEAD"), cancellable = true)
    private void star_quartet$holdAttack(boolean leftClick, CallbackInfo ci) {
        // leftClick is ignored; only QuadState.active decides the cancel.
        if (QuadState.active) ci.cancel();
    }
}

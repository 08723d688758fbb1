/*
 * The yaw and pitch handlers hook the same method_5872 call in method_1606 and share one field:
 * the yaw handler stores the pitch from WsSetup.limitTurn there, and the pitch handler returns it
 * once. NaN means nothing is stored.
 */
package dev.sq.quartet.mixin;

import dev.sq.quartet.client.WsSetup;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * While the setup sheet is open, the mouse turn is limited through
 * {@link WsSetup#limitTurn} and scrolling is swallowed.
 */
@Mixin(class_312.class)
public abstract class MouseTurnMixin {

    /** The pitch that belongs with the limited yaw of this same turn call. */
    @Unique
    private double starQuartet$pitch = Double.NaN;

    @ModifyArg(
            method = "method_1606",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_5872(DD)V"),
            index = 0
    )
    private double starQuartet$limitYaw(double yaw, double pitch) {
        if (!WsSetup.open) {
            // Clears any stale stored pitch, so the incoming pitch passes unchanged.
            starQuartet$pitch = Double.NaN;
            return yaw;
        }
        double[] limited = WsSetup.limitTurn(yaw, pitch);
        // Index 0 is the yaw and index 1 the pitch, so a result of {5.0, -2.0} returns 5.0 and
        // stores -2.0.
        starQuartet$pitch = limited[1];
        return limited[0];
    }

    @ModifyArg(
            method = "method_1606",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_5872(DD)V"),
            index = 1
    )
    private double starQuartet$limitPitch(double yaw, double pitch) {
        double stored = starQuartet$pitch;
        // Reset before returning, so a stored value serves one call only.
        starQuartet$pitch = Double.NaN;
        return Double.isNaN(stored) ? pitch : stored;
    }

    @Inject(
            method = "method_1598",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void starQuartet$swallowScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        if (WsSetup.open) {
            ci.cancel();
        }
    }
}

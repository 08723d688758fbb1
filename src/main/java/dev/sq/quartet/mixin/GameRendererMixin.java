package dev.sq.quartet.mixin;

import dev.sq.quartet.client.CinemaDirector;
import dev.sq.quartet.client.QuadScreen;
import dev.sq.quartet.client.QuadState;
import dev.sq.quartet.client.WsSetup;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_4184;
import net.minecraft.class_757;
import net.minecraft.class_9779;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The quad core:
 *
 * <ul>
 *   <li>the world render is cancelled and handed to {@link QuadScreen}; a call
 *       made while {@code inQuadPass} is set falls through to the real renderer;</li>
 *   <li>the FOV query returns the current slot's FOV;</li>
 *   <li>the hand is not rendered while the quad mode is active;</li>
 *   <li>the setup sheet is drawn in place of the HUD while it is open.</li>
 * </ul>
 */
@Mixin(class_757.class)
public abstract class GameRendererMixin {

    /**
     * Calls made with inQuadPass set must fall through, or every world render inside the quad pass
     * would be cancelled and handed back to QuadScreen.
     */
    @Inject(method = "method_3188", at = @At("HEAD"), cancellable = true)
    private void starQuartet$fourViews(class_9779 deltaTracker, CallbackInfo ci) {
        if (!QuadState.active || QuadState.inQuadPass) {
            return;
        }
        // Cancelled before any stock work, so the single-view world render never runs while the
        // quad mode is active.
        ci.cancel();
        QuadScreen.renderAll((class_757) (Object) this, deltaTracker);
    }

    /** Uses the slot's FOV, except while the slot films and the exit has not begun. */
    @Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
    private void starQuartet$quadFov(class_4184 camera, float tickDelta, boolean useConfig,
                                     CallbackInfoReturnable<Double> cir) {
        QuadState.View v = QuadState.current;
        // Only queries made with useConfig set are replaced; the others keep the stock result.
        if (v != null && useConfig
                && (QuadState.exitStage > 0 || !CinemaDirector.filming(QuadState.currentIndex, tickDelta))) {
            cir.setReturnValue((double) v.fov());
        }
    }

    @Inject(method = "method_3172", at = @At("HEAD"), cancellable = true)
    private void starQuartet$hideHand(class_4184 camera, float tickDelta, Matrix4f projection,
                                      CallbackInfo ci) {
        // This checks active, not inQuadPass, so the hand stays hidden in every pass while the
        // mode is on.
        if (QuadState.active) {
            ci.cancel();
        }
    }

    /** Draws the setup sheet instead of the HUD while it is open. */
    @Redirect(
            method = "method_3192(Lnet/minecraft/class_9779;Z)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/class_329;method_1753(Lnet/minecraft/class_332;Lnet/minecraft/class_9779;)V")
    )
    private void starQuartet$setupSheet(class_329 hud, class_332 graphics, class_9779 deltaTracker) {
        // Only the HUD call is replaced; the rest of the frame renders as usual. The sheet gets a
        // float from the tracker, not the tracker itself.
        if (WsSetup.open) {
            WsSetup.render(graphics, deltaTracker.method_60637(false));
        } else {
            hud.method_1753(graphics, deltaTracker);
        }
    }
}

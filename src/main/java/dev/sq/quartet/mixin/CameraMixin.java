package dev.sq.quartet.mixin;

import dev.sq.quartet.client.CinemaDirector;
import dev.sq.quartet.client.QuadState;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the current quad view to the camera. Runs at the tail of the
 * camera update, after the stock pose has been set.
 *
 * <p>The camera is forced detached, so the player's own model is rendered
 * while looking from the slot's angle.
 */
@Mixin(class_4184.class)
public abstract class CameraMixin {

    @Shadow
    private boolean field_18719;

    @Shadow
    protected abstract void method_19322(class_243 position);

    @Shadow
    protected abstract void method_19325(float yRot, float xRot);

    /**
     * Injected at the tail so these values overwrite whatever the stock update set for this frame.
     */
    @Inject(method = "method_19321", at = @At("TAIL"))
    private void starQuartet$quadCamera(class_1922 level, class_1297 focusedEntity, boolean detached, boolean thirdPersonReverse,
            float partialTicks, CallbackInfo ci) {
        QuadState.View v = QuadState.current;
        // With no current view the stock pose is left as it is.
        if (v == null) {
            return;
        }
        // A filming slot keeps its own camera, unless the exit has begun.
        if (QuadState.exitStage == 0 && CinemaDirector.filming(QuadState.currentIndex, partialTicks)) {
            return;
        }
        // Forced on every quad frame, whatever detached value was passed in.
        this.field_18719 = true;
        method_19325(v.yaw(), v.pitch());
        method_19322(v.pos());
    }
}

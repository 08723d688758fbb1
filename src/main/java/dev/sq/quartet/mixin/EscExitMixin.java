package dev.sq.quartet.mixin;

import dev.sq.quartet.client.QuadState;
import dev.sq.quartet.client.WsSetup;

import net.minecraft.class_309;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * With no screen open, ESC cancels the setup sheet, or exits the quad mode.
 * Screens opened on top keep their own ESC handling.
 */
@Mixin(class_309.class)
public abstract class EscExitMixin {

    @Shadow
    private class_310 field_1678;

    @Inject(method = "method_1466(JIIII)V", at = @At("HEAD"), cancellable = true, require = 0)
    private void starQuartet$escExits(long window, int key, int scancode, int action, int modifiers, CallbackInfo ci) {
        // Only a press, not a release or repeat, and only with no screen open, so open screens keep
        // their own ESC.
        if (action == GLFW.GLFW_PRESS && key == GLFW.GLFW_KEY_ESCAPE && this.field_1678 != null
                && this.field_1678.field_1755 == null) {
            // While the sheet is open, a press goes to the sheet only and never also exits the
            // quad mode.
            if (WsSetup.open) {
                WsSetup.back();
                ci.cancel();
            } else if (QuadState.active) {
                QuadState.hardExit(this.field_1678);
                ci.cancel();
            }
        }
    }
}

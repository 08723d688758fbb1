// Stand-in of the Shooting Star demo's scroll hook: while its H menu is open, the wheel moves the
// menu's highlight instead of the hotbar slot.
package cyou.rimuru.shootingstardemo.mixin;

import cyou.rimuru.shootingstardemo.client.magic.h;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
abstract class MenuScrollMixin {
    @Inject(method = "method_1598", at = @At("HEAD"), cancellable = true)
    private void shootingstardemo$menuScroll(long window, double horizontal, double vertical, CallbackInfo ci) {
        if (h.b()) {
            h.a(vertical);
            ci.cancel();
        }
    }
}

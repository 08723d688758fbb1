package dev.sq.quartet.mixin;

import dev.sq.quartet.client.QuartetClient;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Takes the social interactions key for the quartet: when
 * {@link QuartetClient#shouldStealSocialKey} says so, every queued press is
 * consumed before the stock key handling runs.
 */
@Mixin(class_310.class)
public abstract class SocialKeyMixin {

    /**
     * At HEAD, so the presses are used up before the stock key handling can see them.
     */
    @Inject(method = "method_1508", at = @At("HEAD"), require = 0)
    private void starQuartet$stealSocialKey(CallbackInfo ci) {
        class_310 self = (class_310) (Object) this;
        if (QuartetClient.shouldStealSocialKey(self)) {
            // Polled until it reports false, so every queued press is consumed, not just one.
            while (self.field_1690.field_26845.method_1436()) {
                // Drain the queued presses.
            }
        }
    }
}

/*
 * Answers two static float methods of d in place of their own body: when CinemaDirector returns a
 * non-null value for the caster, that value is returned and the method body is skipped. A null
 * answer lets the demo's own code run.
 */
package dev.sq.quartet.mixin;

import cyou.rimuru.shootingstardemo.client.cinematic.d;
import cyou.rimuru.shootingstardemo.client.cinematic.i;

import dev.sq.quartet.client.CinemaDirector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** While the quad view runs, the director's movie weight and time of a caster come from its quadrant. */
@Mixin(d.class)
public abstract class DirectorQuestionsMixin {

    /**
     * The two injections differ only by the extra float in the descriptor, so each overload gets
     * its own handler.
     */
    @Inject(method = "a(Lcyou/rimuru/shootingstardemo/client/cinematic/i;)F", at = @At("HEAD"), cancellable = true)
    private static void starQuartet$weight(i caster, CallbackInfoReturnable<Float> cir) {
        Float weight = CinemaDirector.quartetWeight(caster);
        if (weight != null) cir.setReturnValue(weight);
    }

    @Inject(method = "a(Lcyou/rimuru/shootingstardemo/client/cinematic/i;F)F", at = @At("HEAD"), cancellable = true)
    private static void starQuartet$time(i caster, float partial, CallbackInfoReturnable<Float> cir) {
        // The partial value is passed through unchanged.
        Float time = CinemaDirector.quartetTime(caster, partial);
        if (time != null) cir.setReturnValue(time);
    }
}

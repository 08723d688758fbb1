/*
 * Hooks three static methods of h and hands each decision to StarQuartetMenu. The list built for a
 * tier can be replaced after it is built. A row click can be consumed before the demo handles it.
 * An id lookup can be answered with a skill before the demo's own lookup runs. In each hook a null
 * or false answer leaves the demo's behaviour as it was.
 */
package dev.sq.quartet.mixin;

import cyou.rimuru.shootingstardemo.client.magic.h;
import cyou.rimuru.shootingstardemo.magic.d;
import cyou.rimuru.shootingstardemo.magic.e;

import dev.sq.quartet.menu.StarQuartetMenu;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Puts the Stellar Quartet row into the demo's H menu through the {@link StarQuartetMenu} hooks. */
@Mixin(h.class)
public abstract class QuartetMenuHooksMixin {

    /**
     * Injected at RETURN, not HEAD, so listOrder receives the demo's finished list and can reorder
     * or extend it.
     */
    @Inject(method = "a(Lcyou/rimuru/shootingstardemo/magic/e;)Ljava/util/List;", at = @At("RETURN"), cancellable = true)
    private static void starQuartet$listOrder(e tier, CallbackInfoReturnable<List<d>> cir) {
        List<d> ordered = StarQuartetMenu.listOrder(tier, cir.getReturnValue());
        if (ordered != null) cir.setReturnValue(ordered);
    }

    @Inject(method = "c(Ljava/lang/String;)V", at = @At("HEAD"), cancellable = true)
    private static void starQuartet$rowClicked(String id, CallbackInfo ci) {
        // Cancelling skips the demo's whole click handling for ids the menu claims.
        if (StarQuartetMenu.onRowClicked(id)) ci.cancel();
    }

    @Inject(method = "b(Ljava/lang/String;)Lcyou/rimuru/shootingstardemo/magic/d;", at = @At("HEAD"), cancellable = true)
    private static void starQuartet$pseudoSkill(String id, CallbackInfoReturnable<d> cir) {
        d skill = StarQuartetMenu.pseudoSkill(id);
        if (skill != null) cir.setReturnValue(skill);
    }
}

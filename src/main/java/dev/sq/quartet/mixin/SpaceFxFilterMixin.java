package dev.sq.quartet.mixin;

import cyou.rimuru.shootingstardemo.client.render.d;
import cyou.rimuru.shootingstardemo.client.render.e;
import cyou.rimuru.shootingstardemo.client.render.f;

import dev.sq.quartet.client.CinemaDirector;
import dev.sq.quartet.client.QuadState;
import dev.sq.quartet.client.QuartetLayout;

import java.util.List;
import java.util.Set;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps the space-layer post-FX out of the quartet's live preview pass.
 * Once the Seven Stars movie time reaches {@link #STARS_FALL_FROM}, its
 * world layer is dropped as well.
 */
@Mixin(d.class)
public abstract class SpaceFxFilterMixin {

    private static final Set<String> SPACE_PROGRAMS =
            Set.of("star_space", "star_gun", "gungnir_space",
                    "gungnir_mech", "stars_space",
                    "tess_space", "tess_world", "tess_sky");

    /** Seven Stars movie time from which its world layer is filtered too. */
    private static final float STARS_FALL_FROM = 274.0F;

    /**
     * Runs at HEAD on the list passed in, so removals change what this render call goes on to
     * draw.
     */
    @Inject(
            method = "a(Ljava/util/List;Lcyou/rimuru/shootingstardemo/client/render/f;Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;F)V",
            at = @At("HEAD"),
            require = 0
    )
    private void starQuartet$dropPreviewSpace(List<e> clips,
                                              f renderPass, Matrix4f projection, Matrix4f modelViewMatrix,
                                              float tickDelta, CallbackInfo ci) {
        // Only the quad pass for a slot in live preview is filtered; every other frame keeps all
        // layers.
        if (!QuadState.inQuadPass || !CinemaDirector.livePreview(QuadState.currentIndex)) {
            return;
        }
        // A NaN movie time never triggers the world-layer drop.
        float starsTime = CinemaDirector.movieTimeOf(QuartetLayout.SEVEN_STARS, 0.0F);
        // For example, a movie time of 274.0 or later also drops stars_world, while 273.9 keeps
        // it.
        boolean starsFalling = !Float.isNaN(starsTime) && starsTime >= STARS_FALL_FROM;
        // Programs are matched by exact name.
        clips.removeIf(fx -> SPACE_PROGRAMS.contains(fx.a())
                || starsFalling && "stars_world".equals(fx.a()));
    }
}

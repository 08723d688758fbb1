// Stand-in of the Shooting Star demo's world-render hook: publishes the camera snapshot and runs the
// post-FX renderer over the live effects' layers at the end of each world render.
package cyou.rimuru.shootingstardemo.mixin;

import cyou.rimuru.shootingstardemo.client.fx.e;
import cyou.rimuru.shootingstardemo.client.fx.o;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.class_4184;
import net.minecraft.class_757;
import net.minecraft.class_9779;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
abstract class WorldRenderMixin {
    @Shadow
    public abstract class_4184 method_19418();

    @Inject(method = "method_3188", at = @At("TAIL"))
    private void shootingstardemo$postFx(class_9779 counter, CallbackInfo ci) {
        class_4184 cam = method_19418();
        class_243 p = cam.method_19326();
        Matrix4f view = new Matrix4f().rotateX((float) Math.toRadians(cam.method_19329()))
                .rotateY((float) Math.toRadians(cam.method_19330() + 180f))
                .translate((float) -p.field_1352, (float) -p.field_1351, (float) -p.field_1350);
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70), 16f / 9f, 0.05f, 1024f);
        e.publish(view, projection, p);
        List<cyou.rimuru.shootingstardemo.client.render.e> clips = new ArrayList<>();
        for (o fx : e.d) for (String program : fx.programs()) clips.add(new cyou.rimuru.shootingstardemo.client.render.e(program));
        cyou.rimuru.shootingstardemo.client.render.d.a.a(clips, cyou.rimuru.shootingstardemo.client.render.f.a,
                projection, view, counter.method_60637(true));
    }
}

/*
 * Each generated accessor reads or writes one named field of the target directly, so a write sets
 * only that field and calls no other target method. Each getter has a setter for the same field:
 * the position, then two rotation floats.
 */
package dev.sq.quartet.mixin;

import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Direct access to the camera's pose fields. */
@Mixin(class_4184.class)
public interface CameraAccessor {
    @Accessor("field_18712")
    class_243 starQuartet$getPosition();

    @Accessor("field_18712")
    void starQuartet$setPosition(class_243 position);

    @Accessor("field_18717")
    float starQuartet$getXRot();

    @Accessor("field_18717")
    void starQuartet$setXRot(float xRot);

    @Accessor("field_18718")
    float starQuartet$getYRot();

    @Accessor("field_18718")
    void starQuartet$setYRot(float yRot);
}

/*
 * Setters only: each writes one int field of the target directly, and no getter is declared for
 * either.
 */
package dev.sq.quartet.mixin;

import net.minecraft.class_276;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_276.class)
public interface RenderTargetAccessor {
    @Accessor("field_1475")
    void starQuartet$setColorTextureId(int id);

    @Accessor("field_1474")
    void starQuartet$setDepthTextureId(int id);
}

// Stand-in of the Shooting Star demo's HUD context: the font and the screen size.
package cyou.rimuru.shootingstardemo.client.fx;

import net.minecraft.class_327;

public record d(class_327 font, int width, int height) {
}

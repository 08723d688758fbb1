// Stand-in of the Shooting Star demo's post-FX layer: one program.
package cyou.rimuru.shootingstardemo.client.render;

public record e(String a) {
}

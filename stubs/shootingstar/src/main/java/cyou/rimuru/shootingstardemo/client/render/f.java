// Stand-in of the Shooting Star demo's render pass.
package cyou.rimuru.shootingstardemo.client.render;

public final class f {
    public static final f a = new f();
}

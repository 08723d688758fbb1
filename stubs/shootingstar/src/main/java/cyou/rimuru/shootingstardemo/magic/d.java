// Stand-in of the Shooting Star demo's skill type: id, tier label, name, colour, size range and three
// numbers (cooldown, cost, rank).
package cyou.rimuru.shootingstardemo.magic;

public interface d {
    String a();

    String b();

    String c();

    int d();

    c j();

    int e();

    int f();

    int g();
}

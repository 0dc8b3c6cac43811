// Stand-in for AdMob's adapter factory (short name c.d.b.a.f.a.g9): holds nothing.
package c.d.b.a.f.a;

public class g9 {
}

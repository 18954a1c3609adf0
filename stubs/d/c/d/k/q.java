// Stand-in: firebase-components keeps its graph key (CycleDetector.Dep) package-private under an
// obfuscated name, so it cannot be had as d.c.d.k.q. Only what d.c.b.b.a.f uses.
package d.c.d.k;

public final class q {
    // the provided or required type
    public final Class<?> a;
    // whether the key is a set (several providers allowed)
    public final boolean b;

    public q(Class<?> type, boolean set, Object unused) {
        this.a = type;
        this.b = set;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof q)) {
            return false;
        }
        q key = (q) other;
        return key.a.equals(this.a) && key.b == this.b;
    }

    @Override
    public int hashCode() {
        return ((this.a.hashCode() ^ 1000003) * 1000003) ^ Boolean.valueOf(this.b).hashCode();
    }
}

// Stand-in: firebase-components keeps its component-graph node (CycleDetector.ComponentNode)
// package-private under an obfuscated name, so it cannot be had as d.c.d.k.p. Only what
// d.c.b.b.a.f uses.
package d.c.d.k;

import com.google.firebase.components.Component;

import java.util.HashSet;
import java.util.Set;

public final class p {
    // the component this node stands for
    public final Component<?> a;
    // nodes this one depends on
    public final Set<p> b = new HashSet<>();
    // nodes that depend on this one
    public final Set<p> c = new HashSet<>();

    public p(Component<?> component) {
        this.a = component;
    }

    // true when no dependent is left pointing at this node
    public boolean a() {
        return this.c.isEmpty();
    }
}

// Stand-in: play-services' Handler subclass under its obfuscated name, which cannot be had as
// d.c.b.a.e.e.a. A plain Handler on the given Looper, made in d.c.b.a.g.h.
package d.c.b.a.e.e;

import android.os.Handler;
import android.os.Looper;

public class a extends Handler {
    public a(Looper looper) {
        super(looper);
    }
}

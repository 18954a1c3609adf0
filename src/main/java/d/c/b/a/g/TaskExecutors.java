package d.c.b.a.g;

import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Holds the executor used for task callbacks.
 */
public final class h {
    public static final Executor a;

    static {
        // a main-looper executor is created, but tasks run on the direct executor
        new d.c.b.a.e.e.a(Looper.getMainLooper());
        // Callbacks run synchronously on the thread that completes the task.
        a = new t();
    }
}

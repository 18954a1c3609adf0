package d.c.b.a.g;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Holds the executor used for task callbacks.
 */
public final class TaskExecutors {
    /**
     * Set once when the class loads, so all users share this one instance.
     */
    public static final Executor a;

    static {
        // a main-looper handler is created, but tasks run on the direct executor
        new Handler(Looper.getMainLooper());
        // Callbacks run synchronously on the thread that completes the task.
        a = new DirectExecutor();
    }
}

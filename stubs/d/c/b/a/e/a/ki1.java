// Stand-in: the continuation interface of play-services-tasks under its obfuscated name, which
// cannot be had as d.c.b.a.e.a.ki1. Called by d.c.b.a.g.j and k.
package d.c.b.a.e.a;

import d.c.b.a.g.Task;

public interface ki1<TResult, TContinuationResult> {
    TContinuationResult a(Task<TResult> task) throws Exception;
}
